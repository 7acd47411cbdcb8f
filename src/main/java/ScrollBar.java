import javax.microedition.lcdui.Graphics;

/**
 * Vertical scroll bar along the right screen edge; pages are one-based from 1 to count.
 */
public final class ScrollBar
{

  private int barX;
  private int barY;
  private int barWidth;
  private int barHeight;
  private int thumbTop;
  private int thumbHeight;
  private int trackLength;
  private int count,current;
  private int screenHeight;
  private int screenWidth;

  public ScrollBar(int width,int height){
    this.screenWidth=width;
    this.screenHeight=height;
    // Width 6 up to 128 pixels wide, 10 from 350, otherwise 8.
    if(screenWidth<=128)
      barWidth=6;

    else if (screenWidth>=350)
      barWidth=10;
    else
      barWidth=8;

    this.barHeight=screenHeight-1;
    this.barX=screenWidth-barWidth;
    this.barY=0;
    trackLength=screenHeight-8;
  }


  public void setCount(int newcount){
    reset(newcount);
  }


  private void reset(int newcount)
  {
    try
    {
    this.count = newcount;
    this.current = 1;
    thumbTop = 0;
    // With trackLength 200 and count 10, the thumb is 28 tall. A zero count throws here; the catch
    // keeps the count, current and thumbTop just set and leaves thumbHeight unchanged.
    thumbHeight = trackLength / count + 8;
    }
    catch (Exception e)
    {}
  }

  public int getWidth(){
    return barWidth;
  }

  public final void paint(Graphics g)
  {
  drawBar(g);
  }


  public final void next()
  {
    if((current+1)> count)
    {}
    else
    {
    current++;
    }
  }

//set the page number to any page you want
  public final void setPage(int page){
    // Accepts any page up to count.
    if((page+1)> count+1)
    {}
    else
    {
    current=page;
    }
  }

  public final void previous()
  {
    // Keeps current at 1 or above.
    if((current-1)<= 0)
    {}
    else
    {
    current--;
  }
  }

  public final void toFirst(boolean view)
  {

   current = 1;

  }

//for pointer pressed or dragging
  public boolean isOnThumb(int x, int y)
  {
   if( x >= barX && y >= thumbTop && y <= thumbTop+thumbHeight) return true;
   else return false;

  }

  public boolean isInTrack(int x, int y)
  {
   // Only x is tested; any point at or right of the bar counts.
   if( x >= barX ) return true;
   else return false;
  }

//for pointer pressed
  public int pageAt(int y){
    if(count==1){
      return 1;
    }
    else if(y>=screenHeight){
      return count;
    }
    else if(y<=0){
      return 1;
    }

    // click is in thumb simply return current page
    else if(y>=thumbTop && y<=thumbTop+thumbHeight || y>=screenHeight)
    {
      return current;
    }
    else
    {
      // With trackLength 200, count 10 and y 150, this gives page 8; it is clamped to count.
      int page=(y*count/trackLength)+1;
      if(page>count)
        page=count;

      return page;
    }
  }


  private void drawBar(Graphics g){
    //draw the background
    g.setColor(0xffffff);
    g.fillRect(barX, barY, barWidth-1, barHeight);

    //draw the scroller
    g.setColor(0x000000);
    g.drawRect(barX, barY, barWidth-1, barHeight);
    // Recomputed on every paint from current. With current 4, count 10 and trackLength 200,
    // thumbTop is 60.
    thumbHeight = (trackLength / count+8);
    if(current-1<=0){
      thumbTop=0;
    }
    else
    {
      thumbTop = ((current-1)*trackLength/count);
    }
    //do not let the thumb run past the bottom of the scroll bar.
    if(thumbTop+thumbHeight>barHeight)
    {
      thumbHeight = (barHeight-thumbTop);
    }
    //draw the thumb rectangle
    g.drawRect(barX, thumbTop, barWidth, thumbHeight);
    g.setColor(0xcccccc);
    g.fillRect(barX+1, thumbTop+1, barWidth -2, thumbHeight-1);
    g.setColor(0x000000);
    //draw a line in the middle of the scroller
    int middle=thumbTop + (thumbHeight>>1);
    g.drawLine(barX + 2, middle, barX + barWidth - 3, middle);
    //draw two lines below and above the scroller
    if((middle-2)>(thumbTop+1))
    {
      g.drawLine(barX + 2, middle-2 , barX + barWidth- 3, middle-2);
      g.drawLine(barX + 2, middle+2 , barX + barWidth-3, middle+2);
    }
  }

}
