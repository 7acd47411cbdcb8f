/*
 * Shows a list of six information sections on a canvas and opens a text form for whichever one is
 * chosen. Position and sizes come from the ReaderScreen passed in: its screen size, line height,
 * font, selector image and Display. Keys move `selected` and `selectorY` together, a pointer press
 * sets both from the touched row, and `showSelected` builds a new Form for the current index. That
 * form's Back command returns to this canvas, while the canvas's own Back command hands the
 * display to the reader.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.TextField;

public class AboutCanvas extends Canvas implements CommandListener

{
  /**
   * Supplies the font, line height, screen size, selector image and Display used throughout; it
   * must be fully set up before this constructor runs.
   */
  private ReaderScreen reader;
  private Form form = null;
  private final int sectionCount =6;
  /**
   * Its length must stay equal to `sectionCount`, because `drawItems` indexes it from 0 to
   * `sectionCount - 1`.
   */
  private String[] sectionTitles = {"About Us", "Legal Rights", "Earn $$","Islamic Software","Promotion","Support"};
  private final Command viewCmd = new Command("View",Command.SCREEN, 1);
  private final Command backToReaderCmd = new Command("Back",Command.BACK, 2);
  private final Command backToListCmd = new Command("Back",Command.BACK, 1);
  /**
   * One-based index of the highlighted section, kept in step with `selectorY`; `showSelected`
   * switches on it with cases 1 to 6.
   */
  private int selected=1;
  private int selectorY=0,firstItemY=0;
  int lastItemY=0;
  String note=null;
  int canvasHeight=0,canvasWidth=0;
  String headerText="About Section";
  int headerWidth=0;
  /**
   * All row positions are fixed here from the reader's line height. For example, with a line
   * height of 16, `firstItemY` is 17, `selectorY` starts at 21, and `lastItemY` (the selector top
   * for item 6) is 21 + 80 = 101.
   */
  public  AboutCanvas(ReaderScreen reader)
  {
    super();
    this.reader = reader;
    canvasHeight=reader.screenHeight;
    canvasWidth=reader.screenWidth;
    // Row 0 is left for the header, which is drawn at y = 0.
    firstItemY=reader.lineHeight+1;
    // the selector image is offset by 4 pixels from the middle of a line
    selectorY=firstItemY+(reader.lineHeight>>1)-4;
    lastItemY=firstItemY+((reader.lineHeight>>1)-4)+(reader.lineHeight*5);
    headerWidth=reader.font.stringWidth(headerText);
    addCommand(viewCmd);
    addCommand(backToReaderCmd);

    setCommandListener(this);
  }

  protected void paint(Graphics g)
  {


    // draw the background, items, header and selector.
    g.setColor(0xffffff);
    g.fillRect(0,0,canvasWidth,canvasHeight);
    g.setColor(0);
    drawItems(g);
    //draw the centred header
    g.setColor(0x009910);
    g.setFont(reader.font);

    // Centres the header by halving the spare width; with a width of 176 and a header width of 80,
    // x is 48.
    g.drawString(headerText,((canvasWidth-headerWidth)>>1),0,0);

    // Drawn last so the selector sits on top of the item text.
    g.drawImage(reader.selectorImage, 0,selectorY,Graphics.TOP|Graphics.LEFT);
  }

  public void commandAction(Command c, Displayable d)
  {
    // Both Back commands share a label, so they are told apart by object identity: the canvas has
    // `backToReaderCmd`, and each section form has `backToListCmd`.
    if (c == backToReaderCmd)
     reader.display.setCurrent(reader);
    else if (c == viewCmd)
      showSelected();
    else if(c == backToListCmd)
      reader.display.setCurrent(this);
  }

  private void drawItems(Graphics g)
  {
    String text = null;
    int ypos = firstItemY;

    for (int i = 0; i < sectionCount; i++)
    {
      // Produces labels such as "1. About Us", one line-height apart, starting at `firstItemY`.
      text = new StringBuffer().append(i + 1).append(". ").append(sectionTitles[i]).toString();
      g.drawString(text, 5, ypos, 0);
      ypos += reader.lineHeight;
    }
  }

  public final void keyPressed(int keyCode)
  {
    int action = getGameAction(keyCode);
    // Raw codes 10 and 13 are checked before any game-action mapping, so those keys open the
    // section whatever action they map to.
    if (keyCode == 10 || keyCode == 13 )
     showSelected();
    else
    {
      switch(action)
      {
        case Canvas.DOWN:

          // Stops at the last section, so the selector never moves below item 6.
          if ((selected+1) <= sectionCount)
          {
           selectorY+=reader.lineHeight;
           selected++;
            repaint();
          }
          return;
        case Canvas.UP:
          // Refuses to move above the first item's selector position and below index 1, which
          // keeps `selectorY` and `selected` in step.
          if ((selectorY-reader.lineHeight)>=firstItemY+((reader.lineHeight>>1)-4) && (selected-1) >= 1)
          {
           selectorY-= reader.lineHeight;
           selected--;

           repaint();
          }
          return;
        case Canvas.FIRE:
          showSelected();
          return;
        case Canvas.KEY_POUND:
          showSelected();
          return;
        case Canvas.KEY_STAR:
          showSelected();
          return;

     }
   }
  }

  public final void keyRepeated(int keyCode)
  {
    int action = getGameAction(keyCode);

    // Only UP and DOWN repeat, so holding a key scrolls the list but never reopens a section.
    if (action == Canvas.UP || action == Canvas.DOWN)
      keyPressed(keyCode);
  }

  /**
   * Returns the selector top for a one-based item number, using the same offset as the
   * constructor; `itemY(1)` equals the initial `selectorY`.
   */
  private int itemY(int itemNumber)
    {
    return ((firstItemY+((reader.lineHeight>>1)-4))+reader.lineHeight*(itemNumber-1));
    }

  /**
   * Steps through line-height bands from y = 0 until y falls inside one, then subtracts one to
   * skip the header band. With a line height of 16 and y = 40, the bands 0–16 and 16–32 miss,
   * 32–48 matches with index 3, and 2 is returned.
   */
  private int indexAt(int x, int y)
   {
    int index = 1;
    int itemY=0;

    while (itemY <= lastItemY && (y < itemY || y > itemY + reader.lineHeight))
    {
      // loop until the clicked y is between itemY and itemY + lineheight.

    itemY+=reader.lineHeight;
    index++;
    }

    return index-1;
  }


  public void pointerPressed(int x, int y)
  {

      // Only presses between the top edge and the bottom of the last row change the selection.
      if (y > 0 && y < lastItemY+reader.lineHeight)
      {
        selected = indexAt(x, y);
        selectorY=itemY(selected);
        repaint();
      }

  }

  /**
   * Each call replaces `form` with a new Form, so earlier forms are not reused.
   */
  private final void showSelected()
  { Image icon;
    switch (selected)
    {
    case 1:

            //// create form
      icon = null;
      try
      {
        // If the image cannot be loaded, the exception is ignored and the ImageItem is built with
        // a null image.
        icon = Image.createImage("/images/icon.png");
      }
      catch (IOException iex)
      {}
      form = new Form("About Quran Reader Basic");
      ImageItem iconItem = new ImageItem("© www.qreader.example", icon,ImageItem.LAYOUT_CENTER|ImageItem.LAYOUT_NEWLINE_BEFORE|ImageItem.LAYOUT_NEWLINE_AFTER,"");
      String text=new String("Quran Reader Basic v4.0\nEnglish Translation by M.Mohsin Khan\nAll rights reserved. Property of www.qreader.example");
      // The maximum size passed to a TextField must be at least the length of its initial text, or
      // the constructor throws IllegalArgumentException; keep these limits in step when the text
      // changes.
      TextField email=new TextField("Email:","reader@qreader.example",22,TextField.EMAILADDR|TextField.UNEDITABLE);
      TextField url=new TextField("URL:","http://www.qreader.example/",27,TextField.UNEDITABLE|TextField.URL);
      form.append(iconItem);
      form.append(text);
      form.append(email);
      form.append(url);

      // Each form gets `backToListCmd` with this canvas as listener, so `commandAction` can put
      // the list back on screen.
      form.addCommand(backToListCmd);
      form.setCommandListener(this);
      reader.display.setCurrent(form);
    break;
    case 2:

      //// create form
      form = new Form("Legal Rights");

      text=new String("qreader.example reserves ALL rights to this software.\n\nBy using this software you agree to abide by the End User Lisense Agreement (EULA).\n\nYou may distribute this software as is to others for free only.\n\nFor more information please write to: mobile@qreader.example");

      form.append(text);

      form.addCommand(backToListCmd);
      form.setCommandListener(this);
      reader.display.setCurrent(form);

      break;
    case 3:

      //// create form
      form = new Form("Earn $$");

      text=new String("Become a Retailer!\n-------\nIf you are interested in becoming a qreader.example reseller in your country, write to us at mobile@qreader.example with details about your company or website, the products you're interested in, the country & cities you'll wish to sell our products in, and your sales forecast for each product. We will go through the request and get back to you shortly.\n\n\n");
      String affiliateText=new String("Become an Affiliate!\n-------\nIf you are interested in earning some quick $$ and wouldn't mind promoting our products on your website, write to us at mobile@qreader.example with details about your website/company and the average volume of visitors you receive per week and we'll provide you with more details. Your request will be considered and you'll receive a response shortly thereafter.\n");

      form.append(text);
      form.append(affiliateText);

      form.addCommand(backToListCmd);
      form.setCommandListener(this);
      reader.display.setCurrent(form);

      break;
    case 4:

      //// create form
      form = new Form("More Islamic Software");

      text=new String("Do you enjoy using Quran Reader Basic? Would you like to get the Pro version which has more translations and more features, such as searching in Arabic and other languages? Would also like to read the Hadith (Sahih Bukhari) on your mobile phone? To find out more about these softwares, goto:");
      // Reuses the `url` variable declared in case 1, which is in scope across the whole switch;
      // its 30-character limit must still cover the text.
      url=new TextField("URL:","http://www.qreader.example/buy",30,TextField.UNEDITABLE|TextField.URL);

      String buypro=new String("With Hadith Reader Pro, you can read and search through the complete collection of Sahih Bukhari on your mobile phone!");

      form.append(text);
      form.append(url);
      form.append(buypro);

      form.addCommand(backToListCmd);
      form.setCommandListener(this);
      reader.display.setCurrent(form);

      break;
    case 5:

      //// create form
      form = new Form("Promote qreader.example");

      text=new String("Promote Quran Reader and other great products available at www.qreader.example by telling your friends and family about them. You can use the 'Tell a Friend' feature from the main Menu to send a SMS message to a friend about Quran Reader. Also please distribute Quran Reader Basic for free to others to earn Ajr inshAllah");

      form.append(text);

      form.addCommand(backToListCmd);
      form.setCommandListener(this);
      reader.display.setCurrent(form);

      break;
    case 6:

      //// create form
      form = new Form("Support qreader.example");

      text=new String("There are two ways in which you can support qreader.example:\n1. If you can afford to do so, buy the Pro version for 23$ only.\n2. Please make sincere dua for the qreader.example team and remember us in your prayers.");

      form.append(text);

      form.addCommand(backToListCmd);
      form.setCommandListener(this);
      reader.display.setCurrent(form);

      break;
    // Any `selected` value outside 1 to 6 leaves the display unchanged.
    default:
      break;
    }
  }

}
