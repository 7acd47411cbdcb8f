/*
 * Acts as the MIDlet entry point. The constructor stores a static self-reference and builds one
 * ReaderScreen on the application's Display, adds a few commands to it, and registers itself as
 * the command listener. `startApp` shows that screen and its first page, and `commandAction` sends
 * each command either to a ReaderScreen method or to a shared "feature not available" message.
 * `exitApp` goes through the static instance to shut the MIDlet down.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class QuranReaderMohsin extends MIDlet implements CommandListener
{
  /**
   * Set in the constructor and cleared by `exitApp`, so the static exit path works only while the
   * MIDlet is alive.
   */
  static QuranReaderMohsin instance;
  public ReaderScreen reader = null;
  public Display display;
  
  /**
   * Commands declared public are visible to other classes. `buildUi` itself adds only the index,
   * about, exit, help and tell-a-friend commands; lower priority numbers ask the device to place a
   * command more prominently.
   */
  public final Command saveBookmarkCmd = new Command("Save Bookmark",Command.SCREEN, 1);
  public final Command verseCmd = new Command("Verse..",Command.SCREEN, 2);
  private Command indexCmd = new Command("Index", Command.BACK, 3);
  public final Command gotoBookmarkCmd = new Command("Goto Bookmark",Command.SCREEN, 4);
  public final Command gotoEndCmd = new Command("Goto End",Command.SCREEN, 5);
  public final Command gotoStartCmd = new Command("Goto Start",Command.SCREEN, 6);

  private Command aboutCmd=new Command("About",Command.SCREEN, 30);
  private Command exitCmd = new Command("Exit", Command.SCREEN, 99);
  public Command findInChapterCmd = new Command("Find in Chapter...", Command.SCREEN, 10);
  public Command jumpToChapterCmd = new Command("Jump to Chapter", Command.SCREEN, 14);
  public Command findAllCmd = new Command("Find in All Chapters", Command.SCREEN, 11);
  public Command showLastResultsCmd = new Command("Show Last Results", Command.SCREEN, 12);
  public Command searchOptionsCmd = new Command("Search Options...", Command.SCREEN, 13);


  public Command zoomInCmd = new Command("Zoom In", Command.SCREEN, 15);
  public Command zoomOutCmd = new Command("Zoom Out", Command.SCREEN, 16);
  public Command helpCmd = new Command("Help", Command.HELP, 17);
  public Command tellFriendCmd = new Command("Tell a friend", Command.SCREEN, 18);
  public final Command readTafsirCmd = new Command("Read Tafsir", Command.SCREEN, 20);
  public QuranReaderMohsin(){
    instance = this;
    buildUi();
  }

  /**
   * The Display must be obtained before the ReaderScreen is built, because the reader receives it
   * and AboutCanvas and SmsThread later switch screens through `reader.display`.
   */
  private final void buildUi(){
    display= Display.getDisplay(this);
    reader = new ReaderScreen(display, this);
    reader.addCommand(indexCmd);

    reader.addCommand(aboutCmd);
    reader.addCommand(exitCmd);
    reader.addCommand(helpCmd);

    reader.addCommand(tellFriendCmd);

    reader.setCommandListener(this);
  }

  /**
   * Every call, including a restart after `pauseApp`, sets the reader current again and shows its
   * first page.
   */
  public final void startApp(){
    display.setCurrent(reader);
    reader.showFirstPage();
  }

  public final void pauseApp()
  {}
  public final void destroyApp(boolean unconditional)
  {}
  /**
   * Commands are matched by object identity, so only the exact Command instances declared here are
   * recognised.
   */
  public final void commandAction(Command command, Displayable displayable)
  {
    if (command == exitCmd)
    {
      try
      {
        // An exception from the exit path is caught and dropped, leaving the application running.
        exitApp();
      }
      catch (MIDletStateChangeException ex)
      {
      }
    }
    else
    {
      // Apart from Exit, every command needs the reader; each one is passed to a ReaderScreen
      // method or answered with the Pro-only message at type 2.
      if (reader != null)
      {
        if (command == indexCmd)
          reader.showIndex();
        else if (command == gotoStartCmd)
          reader.gotoStart();
        else if (command == gotoEndCmd)
          reader.gotoEnd();
        else if (command == gotoBookmarkCmd)
          reader.gotoBookmark();
        else if (command == saveBookmarkCmd)
          reader.saveBookmark();
        else if (command == aboutCmd)
          reader.showAbout();
        else if (command == verseCmd)
          reader.gotoVerse();
        else if (command == findInChapterCmd)
          reader.showMessage(Messages.featureNotAvailableMessage,Messages.featureNotAvailableTitle, 2);
        else if (command == jumpToChapterCmd)
        	reader.showMessage(Messages.featureNotAvailableMessage,Messages.featureNotAvailableTitle, 2);
        else if (command == findAllCmd)
          reader.showMessage(Messages.featureNotAvailableMessage,Messages.featureNotAvailableTitle, 2);
        else if (command == showLastResultsCmd)
           reader.showMessage(Messages.featureNotAvailableMessage,Messages.featureNotAvailableTitle, 2);
        else if (command == readTafsirCmd)
        	reader.showMessage(Messages.featureNotAvailableMessage,Messages.featureNotAvailableTitle, 2);
        else if (command == searchOptionsCmd)
        	  reader.showMessage(Messages.featureNotAvailableMessage,Messages.featureNotAvailableTitle, 2);
        else if (command == zoomInCmd)
        reader.showMessage(Messages.featureNotAvailableMessage,Messages.featureNotAvailableTitle, 2);
        else if (command == zoomOutCmd)
        	reader.showMessage(Messages.featureNotAvailableMessage,Messages.featureNotAvailableTitle, 2);
        else if (command == tellFriendCmd)
        	reader.tellFriend();
        else if (command == helpCmd)
        	reader.showHelp();
      }
    }
  }

  /**
   * Calls `destroyApp` first, then `notifyDestroyed`, then clears `instance`; a second call would
   * find `instance` null and throw NullPointerException.
   */
  public static void exitApp() throws MIDletStateChangeException
  {
    instance.destroyApp(true);
    instance.notifyDestroyed();
    instance = null;
  }

}
