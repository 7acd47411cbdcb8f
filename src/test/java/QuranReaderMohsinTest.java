/*
 * Tests the reader end to end by running the MIDlet in headless MicroEmulator and working it the
 * way a user would. The emulator starts once and the MIDlet instance is reused. Before each test
 * it is restarted and any leftover message is cleared. Helpers reach private fields and
 * Displayable's non-public getCommands and getCommandListener through reflection. That lets a test
 * pick a command only if the screen on display offers it, then call that screen's listener.
 * current() waits for the emulator's event queue first, so each check sees the screen that earlier
 * calls asked for.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.microedition.ImplFactory;

// Starts the MIDlet in MicroEmulator and drives it through its own commands and keys.
public class QuranReaderMohsinTest
{
  QuranReaderMohsin midlet;
  ReaderScreen reader;

  @Before
  public void start()
  {
    // The instance is null before the first test and after exitDestroysTheMidlet, so those are the
    // only times the emulator is started.
    if (QuranReaderMohsin.instance == null)
      Headless.main(new String[] {"--usesystemclassloader", "QuranReaderMohsin"});
    midlet = QuranReaderMohsin.instance;
    reader = midlet.reader;
    midlet.startApp();
    // Clearing the message stops a message left by an earlier test from swallowing the next key
    // press.
    reader.messageText = null;
  }

  static Object field(Object owner, String name) throws Exception
  {
    // Looks the field up on the owner's own class only, so it cannot reach fields that class
    // inherits.
    Field field = owner.getClass().getDeclaredField(name);
    field.setAccessible(true);
    return field.get(owner);
  }

  // the screen shown once the emulator has handled what is queued
  Displayable current() throws Exception
  {
    CountDownLatch done = new CountDownLatch(1);
    // callSerially runs after events already queued. Once the latch opens, earlier setCurrent
    // calls have taken effect, or the wait gives up after 5 seconds.
    midlet.display.callSerially(done::countDown);
    done.await(5, TimeUnit.SECONDS);
    return midlet.display.getCurrent();
  }

  static Object call(Displayable screen, String name) throws Exception
  {
    // The method is looked up on Displayable itself, so it works whatever subclass the screen is.
    Method method = Displayable.class.getDeclaredMethod(name);
    method.setAccessible(true);
    return method.invoke(screen);
  }

  // chooses a command in the menu of the screen shown, as a user does
  void choose(Object owner, String name) throws Exception
  {
    Command command = (Command) field(owner, name);
    Displayable screen = current();
    // Fails with the field's name as the message if the command is not in the current screen's
    // menu.
    assertTrue(name, ((Vector) call(screen, "getCommands")).contains(command));
    ((CommandListener) call(screen, "getCommandListener")).commandAction(command, screen);
  }

  void choose(String name) throws Exception
  {
    choose(midlet, name);
  }

  void press(int gameAction)
  {
    // Key codes come from the game action, so the reader's getGameAction maps them back.
    reader.keyPressed(reader.getKeyCode(gameAction));
  }

  String pageText()
  {
    StringBuffer text = new StringBuffer();
    // Joins the String lines of the current page with spaces. Images such as the bism picture are
    // skipped.
    for (int i = reader.pageStart(reader.page); i < reader.pageStart(reader.page + 1); i++)
      if (reader.lines.elementAt(i) instanceof String)
        text.append(reader.lines.elementAt(i)).append(' ');
    return text.toString();
  }

  int thumbPage() throws Exception
  {
    // The scroll bar's thumb position, which the checks below expect to be 1-based.
    return ((Integer) field(reader.scrollBar, "current")).intValue();
  }

  void openChapter(int position) throws Exception
  {
    choose("indexCmd");
    List index = (List) current();
    // In the shipped index, position 2 opens chapter "1" and position 3 opens chapter "114", as
    // the tests below assert.
    index.setSelectedIndex(position, true);
    ((CommandListener) call(index, "getCommandListener")).commandAction(List.SELECT_COMMAND, index);
  }

  // fills the field of the form that the command shows and chooses Ok
  void enter(String command, String entry) throws Exception
  {
    choose(command);
    ((TextField) ((Form) current()).get(0)).setString(entry);
    // The form's Ok goes to the reader, the listener of both forms.
    choose(reader, "okCmd");
  }

  String waitForMessage(String start) throws Exception
  {
    // Polls every 50 ms, up to 100 times or about 5 seconds, for a message starting with the given
    // text, so a reply from another thread has time to arrive.
    for (int i = 0; i < 100 && (reader.messageText == null || !reader.messageText.startsWith(start)); i++)
      Thread.sleep(50);
    return reader.messageText;
  }

  @Test
  public void startShowsTitleBismAndFirstVerse() throws Exception
  {
    openChapter(2);
    // startApp is expected to bring back chapter "1" at page 0 even after another chapter was
    // opened.
    midlet.startApp();
    assertSame(reader, current());
    assertEquals("1", reader.chapter);
    assertEquals(0, reader.page);
    assertTrue(pageText().indexOf("1. In the Name of Allah, ") >= 0);
    Image shot = Image.createImage(reader.screenWidth, reader.screenHeight);
    reader.paint(shot.getGraphics());
    int[] pixels = new int[2];
    shot.getRGB(pixels, 0, 1, 1, 1, 1, 1);
    // One pixel inside the title image and one just below it, where page 0 begins with the bism
    // image.
    shot.getRGB(pixels, 1, 1, 1, reader.titleImage.getHeight() + 1, 1, 1);
    assertEquals(0x009910, pixels[0] & 0xffffff);
    assertEquals(0x2060a0, pixels[1] & 0xffffff);
  }

  @Test
  public void indexOpensAChapterAndBackKeepsThePage() throws Exception
  {
    openChapter(3);
    assertSame(reader, current());
    assertEquals("114", reader.chapter);
    assertEquals(0, reader.page);
    assertTrue(pageText().indexOf("1. Say: \"I seek refuge with (Allah) the Lord of mankind,") >= 0);
    // One page down, then out to the index and Back, must leave the reader on page 1 of the same
    // chapter.
    press(Canvas.DOWN);
    choose("indexCmd");
    choose(reader, "backCmd");
    assertSame(reader, current());
    assertEquals("114", reader.chapter);
    assertEquals(1, reader.page);
  }

  @Test
  public void upAndDownTurnPagesWithinTheChapterAndTheBarFollows() throws Exception
  {
    assertTrue(reader.pageCount >= 2);
    press(Canvas.UP);
    assertEquals(0, reader.page);
    press(Canvas.DOWN);
    assertEquals(1, reader.page);
    assertEquals(2, thumbPage());
    press(Canvas.UP);
    assertEquals(0, reader.page);
    assertEquals(1, thumbPage());
    // One press more than there are pages must still stop on the last page, and an extra next()
    // must not move the thumb past pageCount.
    for (int i = 0; i <= reader.pageCount; i++)
      press(Canvas.DOWN);
    assertEquals(reader.pageCount - 1, reader.page);
    assertEquals(reader.pageCount, thumbPage());
    reader.scrollBar.next();
    assertEquals(reader.pageCount, thumbPage());
    reader.gotoStart();
    current();
    // A tap near the bottom of the scroll bar's column is expected to land in its track on a page
    // after the first.
    reader.pointerPressed(reader.screenWidth - 2, reader.screenHeight - 4);
    assertTrue(reader.page > 0);
  }

  @Test
  public void gotoEndThenGotoStart() throws Exception
  {
    choose("gotoEndCmd");
    assertEquals(reader.pageCount - 1, reader.page);
    // Chapter "1" ends with verse 7, so its last page holds it.
    assertTrue(pageText().indexOf("7. The Way of those") >= 0);
    choose("gotoStartCmd");
    assertEquals(0, reader.page);
    assertEquals(1, thumbPage());
  }

  @Test
  public void verseGoesToItsPageOrSaysWhyNot() throws Exception
  {
    enter("verseCmd", "5");
    assertSame(reader, current());
    assertTrue(pageText().indexOf("5. You (Alone) we worship") >= 0);
    // An empty entry and verse 8, beyond chapter "1"'s seven verses, each give their own error.
    enter("verseCmd", "");
    assertEquals(Messages.invalidVerse, reader.messageText);
    enter("verseCmd", "8");
    assertEquals(Messages.verseNotFound, reader.messageText);
  }

  @Test
  public void gotoBookmarkReturnsToTheSavedPage() throws Exception
  {
    choose("saveBookmarkCmd");
    press(Canvas.DOWN);
    // The second save overwrites the record the first one made, so the bookmark holds page 1.
    choose("saveBookmarkCmd");
    openChapter(2);
    choose("gotoBookmarkCmd");
    assertEquals("1", reader.chapter);
    assertEquals(1, reader.page);
  }

  @Test
  public void helpShowsTheHelpTextThenBack() throws Exception
  {
    choose("helpCmd");
    Form help = (Form) current();
    assertEquals(Messages.helpTitle, help.getTitle());
    assertEquals(Messages.helpText, ((StringItem) help.get(0)).getText());
    choose(reader, "backCmd");
    assertSame(reader, current());
  }

  @Test
  public void aboutViewsASectionAndBacksOutToTheReader() throws Exception
  {
    choose("aboutCmd");
    AboutCanvas about = (AboutCanvas) current();
    // The about screen is expected to list six sections, and the one below the first is titled
    // "Legal Rights".
    assertEquals(6, ((String[]) field(about, "sectionTitles")).length);
    about.keyPressed(about.getKeyCode(Canvas.DOWN));
    choose(about, "viewCmd");
    assertEquals("Legal Rights", current().getTitle());
    choose(about, "backToListCmd");
    assertSame(about, current());
    choose(about, "backToReaderCmd");
    assertSame(reader, current());
  }

  @Test
  public void proOnlyCommandSaysNotAvailableUntilAKeyIsPressed() throws Exception
  {
    // This command only shows the not-available message, so the first key press afterwards just
    // clears it and the page stays 0.
    choose("zoomInCmd");
    assertEquals(Messages.featureNotAvailableTitle, reader.messageTitle);
    assertEquals(Messages.featureNotAvailableMessage, reader.messageText);
    press(Canvas.DOWN);
    assertNull(reader.messageText);
    assertEquals(0, reader.page);
  }

  @Test
  public void tellFriendSendsTheStoreTextThroughTheRadio() throws Exception
  {
    SmsRadio radio = new SmsRadio();
    radio.registerImplementation(null);
    PrintStream out = System.out;
    ByteArrayOutputStream output = new ByteArrayOutputStream();
    System.setOut(new PrintStream(output, true));
    try
    {
      // An empty number, a lone "+", and a number with a space and letters must all be refused
      // before anything is sent.
      String[] invalid = {"", "+", "0044 77OO"};
      for (int i = 0; i < invalid.length; i++)
      {
        enter("tellFriendCmd", invalid[i]);
        assertEquals(Messages.invalidNumberTitle, reader.messageTitle);
        assertEquals(Messages.invalidPhoneText, reader.messageText);
      }
      enter("tellFriendCmd", "00447700900123");
      assertEquals("Message Sent Successfully", waitForMessage("Message Sent"));
    }
    finally
    {
      System.setOut(out);
      // The radio is unregistered even if an assertion fails, so the next test runs without one.
      ImplFactory.unregistedGCF("sms", radio);
    }
    assertEquals("SMS to sms://00447700900123: " + Messages.storeText, output.toString().trim());
  }

  @Test
  public void tellFriendWithoutARadioSaysItCouldNotSend() throws Exception
  {
    // With no sms implementation registered, sending is expected to fail and show the
    // could-not-send message over the reader.
    enter("tellFriendCmd", "00447700900123");
    assertTrue(waitForMessage("Message could not").startsWith("Message could not be sent!"));
    assertSame(reader, current());
  }

  @Test
  public void exitDestroysTheMidlet() throws Exception
  {
    choose("exitCmd");
    // After exit the shared instance is null, so the next test's setup starts the emulator again.
    assertNull(QuranReaderMohsin.instance);
    assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
  }
}
