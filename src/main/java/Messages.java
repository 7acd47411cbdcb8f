/**
 * Holds the application's fixed user-facing texts, version, bookmark key and image resource paths
 * as public static final String constants. Because they are compile-time constants, Java copies
 * their values into every class that uses them, so changing one means recompiling those classes
 * too. QuranReaderMohsin uses `featureNotAvailableTitle` and `featureNotAvailableMessage` for
 * every feature that is only in the Pro edition.
 */
public class Messages {
public static final String version = "4.0";
public static final String bookmarkKey = "MKQRbookmark";
	public static final String featureNotAvailableTitle="Feature not available";
	/**
	 * Shown with alert type 2 by each Pro-only command in QuranReaderMohsin, so changing this text
	 * changes the reply for all of them.
	 */
	public static final String featureNotAvailableMessage="This feature is only available in QuranReader Pro\n Download from www.qreader.example";
	public static final String helpTitle = "Help";
	public static final String helpText = "How to request new features\n\nIf you would like to see something added to Quran Reader, please raise your voice at: mobile@qreader.example.\n\n\nHow to contact us\n\nPlease read the 'About us' section for more details.\n\n\nHow to report a bug\n\nPlease write to mobile@qreader.example with full details of the problem, how to reproduce it and the version and translation you're using.";
	public static final String tellFriendTitle = "Tell a Friend about Quran Reader";
  public static final String mobileNumberLabel = "Mobile Number:";
  public static final String tellFriendHint = "Enter a mobile phone number, e.g: 00447700900123, to tell them about this product";
  public static final String enterVerseLabel="Enter verse number:";
	  public static final String appName = "Quran Reader MK";
    public static final String appTitle = "Quran Reader [MK]";
   public static final String gotoVerseTitle="Goto verse";
  public static final String verseNotFound = "Verse number not found";
  public static final String invalidVerse = "Invalid verse";
	public static final String proPromoText = "QuranReader Pro has more features! \nDownload from \nwww.qreader.example/buy";
  
  public static final String invalidPhoneText = "Please enter a valid phone number";
  public static final String invalidNumberTitle = "Invalid number";
  /**
   * The two literals are joined at compile time, so the result is still one constant.
   */
  public static final String storeText="You can now read the Quran on your mobile phone! Download it " +
  		"from www.qreader.example/mobile/store.php";
  public static final String pleaseWait = "Please wait...";
  public static final String sendingText = "Sending your friend a standard Text message... please wait...";
	public static final String okLabel = "Ok";
  public static final String cancelLabel = "Cancel"; 
  public static final String expiredTitle = "Copy has expired";
  public static final String expiredText = "Your copy has expired. Please get a FREE update from www.qreader.example";
	/**
	 * A leading slash makes each path resolve from the root of the application's resources, which
	 * is the form `Image.createImage` expects, as used in AboutCanvas.
	 */
	public static final String selectorImagePath="/images/selector.png";
public static final String bismImagePath="/images/bism.png";
public static final String titleImagePath="/images/title.png";
}
