/*
 * Stand-in for the phone's SMS radio, a device that is not rebuilt here. Started by
 * MicroEmulator's "--impl SmsRadio", it serves the sms:// scheme: its connection gives a text
 * message, and send() writes one line with the message's address and text to standard output.
 * One class plays the connection and the message.
 */
import java.io.IOException;
import java.util.Date;
import java.util.Map;

import javax.microedition.io.Connection;
import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;

import org.microemu.microedition.ImplFactory;
import org.microemu.microedition.ImplementationInitialization;
import org.microemu.microedition.io.ConnectorAdapter;

public class SmsRadio extends ConnectorAdapter
    implements ImplementationInitialization, MessageConnection, TextMessage
{
  private String address, text;

  public void registerImplementation(Map parameters)
  {
    ImplFactory.registerGCF("sms", this);
  }

  public void notifyMIDletStart()
  {}

  public void notifyMIDletDestroyed()
  {}

  public Connection open(String name, int mode, boolean timeouts)
  {
    return new SmsRadio();
  }

  public Message newMessage(String type)
  {
    return new SmsRadio();
  }

  public Message newMessage(String type, String address)
  {
    Message message = newMessage(type);
    message.setAddress(address);
    return message;
  }

  public int numberOfSegments(Message message)
  {
    // Always 1 whatever the text length; WMA counts the segments the message needs.
    return 1;
  }

  public Message receive() throws IOException
  {
    // Always throws; a WMA receive() blocks until a message arrives.
    throw new IOException("the SMS radio stand-in only sends");
  }

  public void send(Message message)
  {
    System.out.println("SMS to " + message.getAddress() + ": " + ((TextMessage) message).getPayloadText());
  }

  public void setMessageListener(MessageListener listener)
  {}

  public void close()
  {}

  public String getAddress()
  {
    return address;
  }

  public void setAddress(String address)
  {
    this.address = address;
  }

  public Date getTimestamp()
  {
    return null;
  }

  public String getPayloadText()
  {
    return text;
  }

  public void setPayloadText(String text)
  {
    this.text = text;
  }
}
