/*
 * Shows a chapter of numbered verses one screen at a time, using text files bundled with the
 * program. The constructor reads the chapter list into an index menu. openChapter reads a
 * chapter's verses and wraps each into lines no wider than the text area. addLine then groups
 * those lines into pages by pixel height, filling lines, pageStarts and versePages. paint draws
 * only the lines between pageStart(page) and pageStart(page + 1), with the scroll bar and an
 * optional message box on top. Key, pointer and command handlers change page, and showPage passes
 * each change to the scroll bar.
 */
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

// The reader: the open chapter's numbered verses, page by page, with the scroll bar beside them.
public class ReaderScreen extends Canvas implements CommandListener
{
  Display display;
  int screenWidth, screenHeight;
  Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
  int lineHeight = font.getHeight();
  Image selectorImage, titleImage, bismImage;
  ScrollBar scrollBar;
  /**
   * pageY is only used while openChapter builds pages and holds the height already filled on the
   * last page. textWidth keeps the scroll bar's width plus 4 pixels of margin clear.
   */
  private int textWidth, pageHeight, pageY;

  // the shipped chapters: their numbers, which name their text files, and the index
  private Vector chapterNumbers = new Vector();
  /**
   * Item i of this list and element i of chapterNumbers come from the same index line, so a
   * selected index maps straight to a chapter number.
   */
  private List index = new List("Index", List.IMPLICIT);
  String chapter;
  // the open chapter: its wrapped lines (a String or an Image each), the first line of each page
  // and the page of each verse
  Vector lines, pageStarts;
  /**
   * Entry v is the page, counted from 0, on which verse v + 1 begins.
   */
  int[] versePages;
  /**
   * page counts from 0 but the scroll bar counts from 1, so every hand-off between them adds or
   * subtracts one.
   */
  int page, pageCount;
  // a message drawn over the page until the next key press
  String messageText, messageTitle;
  int messageType;

  private final Command okCmd = new Command(Messages.okLabel, Command.OK, 1);
  private final Command cancelCmd = new Command(Messages.cancelLabel, Command.CANCEL, 2);
  private final Command backCmd = new Command("Back", Command.BACK, 2);
  private TextField verseField = new TextField(Messages.enterVerseLabel, "", 3, TextField.NUMERIC);
  private TextField phoneField = new TextField(Messages.mobileNumberLabel, "", 20, TextField.PHONENUMBER);
  /**
   * These forms use okCmd and cancelCmd, which works because field initialisers run in declaration
   * order and those commands are declared above.
   */
  private Form verseForm = newForm(Messages.gotoVerseTitle, verseField);
  private Form friendForm = newForm(Messages.tellFriendTitle, phoneField);

  public ReaderScreen(Display display, QuranReaderMohsin midlet)
  {
    this.display = display;
    screenWidth = getWidth();
    screenHeight = getHeight();
    scrollBar = new ScrollBar(screenWidth, screenHeight);
    // Text uses the full width except the scroll bar and 4 pixels, 2 of which are the left margin
    // paint uses.
    textWidth = screenWidth - scrollBar.getWidth() - 4;
    try
    {
      selectorImage = Image.createImage(Messages.selectorImagePath);
      titleImage = Image.createImage(Messages.titleImagePath);
      bismImage = Image.createImage(Messages.bismImagePath);
    }
    catch (IOException iex)
    {}
    // Pages fill the screen below the title image, which paint draws first on every page.
    pageHeight = screenHeight - titleImage.getHeight();

    Vector chapters = readLines("/text/index.txt");
    for (int i = 0; i < chapters.size(); i++)
    {
      String name = (String) chapters.elementAt(i);
      // The chapter number is everything before the first dot, so an index line "114. Name" gives
      // "114", which names the file /text/114.txt.
      chapterNumbers.addElement(name.substring(0, name.indexOf('.')));
      index.append(name, null);
    }
    index.addCommand(backCmd);
    index.setCommandListener(this);
    friendForm.append(Messages.tellFriendHint);

    Command[] commands = {midlet.saveBookmarkCmd, midlet.verseCmd, midlet.gotoBookmarkCmd,
        midlet.gotoEndCmd, midlet.gotoStartCmd, midlet.findInChapterCmd, midlet.jumpToChapterCmd,
        midlet.findAllCmd, midlet.showLastResultsCmd, midlet.searchOptionsCmd, midlet.zoomInCmd,
        midlet.zoomOutCmd, midlet.readTafsirCmd};
    // The reader screen's menu holds exactly these commands, taken from the MIDlet. The index and
    // the forms get their own commands.
    for (int i = 0; i < commands.length; i++)
      addCommand(commands[i]);
  }

  private Form newForm(String title, Item field)
  {
    Form form = new Form(title);
    form.append(field);
    form.addCommand(okCmd);
    form.addCommand(cancelCmd);
    form.setCommandListener(this);
    return form;
  }

  // the lines of a UTF-8 text resource
  private Vector readLines(String path)
  {
    Vector result = new Vector();
    StringBuffer line = new StringBuffer();
    try
    {
      // Decoding is UTF-8 whatever the platform default is. Characters are read one at a time
      // because the line is built by hand.
      Reader in = new InputStreamReader(getClass().getResourceAsStream(path), "UTF-8");
      int c;
      while ((c = in.read()) != -1)
      {
        // A '\n' ends the line and a '\r' is dropped, so files with CRLF line ends give the same
        // lines.
        if (c == '\n')
        {
          result.addElement(line.toString());
          line.setLength(0);
        }
        else if (c != '\r')
          line.append((char) c);
      }
      in.close();
    }
    catch (IOException iex)
    {}
    // A final line without a newline is still kept, but an empty one after the last '\n' is not.
    if (line.length() > 0)
      result.addElement(line.toString());
    return result;
  }

  // the text broken at new lines and between words into lines no wider than width
  private Vector wrap(String text, int width)
  {
    Vector result = new Vector();
    while (text.length() > 0)
    {
      // Each pass takes text up to the next forced line break, or to the end if there is none.
      int cut = text.indexOf('\n');
      if (cut < 0)
        cut = text.length();
      // The cut moves back to the last space before it, or by one character if the only space is
      // at index 0 or there is none, until the piece fits. For example, if "1. Ab cd" is too wide
      // but "1. Ab" fits, the cut moves from 8 to 5.
      while (font.stringWidth(text.substring(0, cut)) > width)
      {
        int space = text.lastIndexOf(' ', cut - 1);
        cut = space > 0 ? space : cut - 1;
      }
      result.addElement(text.substring(0, cut));
      // trim drops the space or newline at the cut, so " cd" becomes "cd", the start of the next
      // line.
      text = text.substring(cut).trim();
    }
    return result;
  }

  // adds a line to the open chapter, on a new page when it does not fit on the last one
  private void addLine(Object line, int height)
  {
    if (pageY + height > pageHeight && pageY > 0)
    {
      pageStarts.addElement(new Integer(lines.size()));
      pageY = 0;
    }
    lines.addElement(line);
    pageY += height;
  }

  int pageStart(int page)
  {
    // Asking for the page after the last one gives lines.size(), so pageStart(page + 1) always
    // bounds the current page.
    return page < pageCount ? ((Integer) pageStarts.elementAt(page)).intValue() : lines.size();
  }

  /**
   * Synchronized with paint so a repaint never sees lines and pageStarts half rebuilt.
   */
  private synchronized void openChapter(String number, int toPage)
  {
    Vector verses = readLines("/text/" + number + ".txt");
    chapter = number;
    lines = new Vector();
    pageStarts = new Vector();
    // Starting pageY at pageHeight makes the first addLine open page 0, so pageStarts begins with
    // 0.
    pageY = pageHeight;
    addLine(bismImage, bismImage.getHeight());
    versePages = new int[verses.size()];
    for (int v = 0; v < verses.size(); v++)
    {
      // Only the first wrapped line carries the verse number, as in "5. text".
      Vector wrapped = wrap((v + 1) + ". " + verses.elementAt(v), textWidth);
      addLine(wrapped.elementAt(0), lineHeight);
      // This is read after the verse's first line is added, so it records the page where the verse
      // begins, even if that line opened a new page.
      versePages[v] = pageStarts.size() - 1;
      for (int i = 1; i < wrapped.size(); i++)
        addLine(wrapped.elementAt(i), lineHeight);
    }
    pageCount = pageStarts.size();
    scrollBar.setCount(pageCount);
    showPage(toPage);
  }

  private void showPage(int newPage)
  {
    page = newPage;
    scrollBar.setPage(page + 1);
    repaint();
  }

  public final void showFirstPage()
  {
    openChapter((String) chapterNumbers.elementAt(0), 0);
  }

  public final void showIndex()
  {
    display.setCurrent(index);
  }

  public final void gotoStart()
  {
    // Unlike showPage this moves the thumb with toFirst rather than setPage.
    page = 0;
    scrollBar.toFirst(true);
    repaint();
  }

  public final void gotoEnd()
  {
    showPage(pageCount - 1);
  }

  public final void gotoVerse()
  {
    display.setCurrent(verseForm);
  }

  public final void tellFriend()
  {
    display.setCurrent(friendForm);
  }

  public final void showAbout()
  {
    display.setCurrent(new AboutCanvas(this));
  }

  public final void showHelp()
  {
    Form help = new Form(Messages.helpTitle);
    help.append(Messages.helpText);
    help.addCommand(backCmd);
    help.setCommandListener(this);
    display.setCurrent(help);
  }

  // keeps the open chapter and page in the record store
  public final void saveBookmark()
  {
    try
    {
      RecordStore store = RecordStore.openRecordStore(Messages.bookmarkKey, true);
      // The bookmark is the chapter number and the 0-based page separated by a space, such as "114
      // 3".
      byte[] data = (chapter + " " + page).getBytes();
      // A new store's first record gets ID 1, so later saves overwrite that same record.
      if (store.getNumRecords() == 0)
        store.addRecord(data, 0, data.length);
      else
        store.setRecord(1, data, 0, data.length);
      store.closeRecordStore();
    }
    catch (Exception e)
    {}
  }

  public final void gotoBookmark()
  {
    try
    {
      // With false, a missing store throws, and the catch below leaves the open chapter and page
      // unchanged.
      RecordStore store = RecordStore.openRecordStore(Messages.bookmarkKey, false);
      String data = new String(store.getRecord(1));
      store.closeRecordStore();
      int space = data.indexOf(' ');
      // For "114 3" the space is at index 3, which reopens chapter "114" at page 3.
      openChapter(data.substring(0, space), Integer.parseInt(data.substring(space + 1)));
    }
    catch (Exception e)
    {}
  }

  // type 1 is an error, type 2 information
  public final void showMessage(String text, String title, int type)
  {
    messageText = text;
    messageTitle = title;
    messageType = type;
    repaint();
  }

  public void commandAction(Command c, Displayable d)
  {
    // Picking a chapter in the index always opens it at its first page.
    if (c == List.SELECT_COMMAND)
      openChapter((String) chapterNumbers.elementAt(index.getSelectedIndex()), 0);
    else if (c == okCmd && d == verseForm)
    {
      String entry = verseField.getString();
      if (entry.length() == 0)
        showMessage(Messages.invalidVerse, Messages.gotoVerseTitle, 1);
      else
      {
        // The field allows at most 3 numeric characters, so parseInt gets a small number, checked
        // below against the verse count of the open chapter.
        int verse = Integer.parseInt(entry);
        if (verse < 1 || verse > versePages.length)
          showMessage(Messages.verseNotFound, Messages.gotoVerseTitle, 1);
        else
          showPage(versePages[verse - 1]);
      }
    }
    else if (c == okCmd)
    {
      String number = phoneField.getString();
      // One leading '+' is allowed, and at least one character must follow it, all digits. "+"
      // alone fails on length, and "0044 77OO" fails on the space.
      int i = number.startsWith("+") ? 1 : 0;
      boolean valid = number.length() > i;
      for (; i < number.length(); i++)
        valid &= Character.isDigit(number.charAt(i));
      if (!valid)
        showMessage(Messages.invalidPhoneText, Messages.invalidNumberTitle, 1);
      else
      {
        showMessage(Messages.sendingText, Messages.tellFriendTitle, 2);
        // The number and the store text go to SmsThread. The "sending" message stays up meanwhile.
        new SmsThread(this).send(number, Messages.storeText, 2);
      }
    }
    // Every command handled here, including Back and Cancel, returns to the reader, which still
    // holds its chapter and page.
    display.setCurrent(this);
  }

  protected synchronized void paint(Graphics g)
  {
    // Nothing is drawn until a chapter has been opened.
    if (lines == null)
      return;
    g.setColor(0xffffff);
    g.fillRect(0, 0, screenWidth, screenHeight);
    g.setFont(font);
    g.drawImage(titleImage, 0, 0, Graphics.TOP | Graphics.LEFT);
    int y = titleImage.getHeight();
    g.setColor(0);
    // Lines are drawn top-down from under the title. An Image advances y by its own height, a
    // String by lineHeight, matching how addLine measured them.
    for (int i = pageStart(page); i < pageStart(page + 1); i++)
    {
      Object line = lines.elementAt(i);
      if (line instanceof Image)
      {
        g.drawImage((Image) line, 0, y, Graphics.TOP | Graphics.LEFT);
        y += ((Image) line).getHeight();
      }
      else
      {
        g.drawString((String) line, 2, y, Graphics.TOP | Graphics.LEFT);
        y += lineHeight;
      }
    }
    scrollBar.paint(g);
    if (messageText != null)
    {
      Vector text = wrap(messageText, screenWidth - 12);
      // The box has a title row plus one row per wrapped line and 4 pixels of padding. Two text
      // lines at 15 pixels give a height of 49, which on a 200-pixel screen starts at y = 75.
      int height = (text.size() + 1) * lineHeight + 4;
      y = (screenHeight - height) >> 1;
      g.setColor(0xffffff);
      g.fillRect(4, y, screenWidth - 8, height);
      // Type 1 gets a red border and any other type a green one.
      g.setColor(messageType == 1 ? 0xcc0000 : 0x009910);
      g.drawRect(4, y, screenWidth - 9, height);
      g.drawString(messageTitle, 6, y + 2, Graphics.TOP | Graphics.LEFT);
      g.setColor(0);
      for (int i = 0; i < text.size(); i++)
        g.drawString((String) text.elementAt(i), 6, y + 2 + (i + 1) * lineHeight, Graphics.TOP | Graphics.LEFT);
    }
  }

  public final void keyPressed(int keyCode)
  {
    int action = getGameAction(keyCode);
    // While a message is shown, any key only dismisses it and does not turn the page.
    if (messageText != null)
    {
      messageText = null;
      repaint();
    }
    else if (action == Canvas.DOWN && page + 1 < pageCount)
    {
      page++;
      scrollBar.next();
      repaint();
    }
    else if (action == Canvas.UP && page > 0)
    {
      page--;
      scrollBar.previous();
      repaint();
    }
  }

  public final void keyRepeated(int keyCode)
  {
    int action = getGameAction(keyCode);

    // Only held Up and Down repeat, so holding them turns page after page.
    if (action == Canvas.UP || action == Canvas.DOWN)
      keyPressed(keyCode);
  }

  public void pointerPressed(int x, int y)
  {
    // Taps outside the scroll bar's track are ignored. pageAt is 1-based, hence the minus one.
    if (scrollBar.isInTrack(x, y))
      showPage(scrollBar.pageAt(y) - 1);
  }
}
