/*
 * Sends one SMS text message on a background thread, so the interface keeps running while it goes
 * out. It reports success or failure through the ReaderScreen and always makes that reader the
 * current screen at the end.
 */
import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public class SmsThread extends Thread {
 String phone=null;
 String message=null;
 int type;
 ReaderScreen reader;

 public SmsThread(ReaderScreen reader){
	 this.reader=reader;
 }

 /**
  * Stores the arguments and then starts the thread; a Thread can be started only once, so each
  * SmsThread sends a single message.
  */
 void send(String phone,String message,int type){
  this.phone=phone;
  this.message=message;
  this.type=type;
  this.start();
 }

 public void run(){
  MessageConnection conn = null;

	try{
		conn = (MessageConnection) Connector.open("sms://" + phone);
		TextMessage msg = (TextMessage) conn.newMessage(MessageConnection.TEXT_MESSAGE);
		msg.setAddress("sms://" + phone);
		msg.setPayloadText(message);
		conn.send(msg);
		if (conn != null){
			conn.close();
		}
		reader.showMessage("Message Sent Successfully", "", 2);
	} catch (Exception e) {
       // `type` changes only the wording of the failure message.
       if(type==2)
 		reader.showMessage("Message could not be sent! " +
    	   		"Please check phone number or credit.", "", 1);
    	   else
    		 reader.showMessage("Message could not be sent! " +
    	   		"Please check phone or credit.", "", 1);
    	   
    	   e.printStackTrace();
    	   
    	 }
	finally {
		// Runs after either message, returning the display to the reader.
		reader.display.setCurrent(reader);
  } 
 }
}
