/*
 * Stand-in for the user's mail server (IMAP): GreenMail, in memory on a loopback port, holds the
 * mailboxes with their folders and messages. Tests add a mailbox and deliver messages here; the
 * app's own MailClient reaches it through the account saved with MailClient.saveAccount.
 */
package stubserver;

import com.icegreen.greenmail.user.GreenMailUser;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import java.util.Properties;
import java.util.concurrent.atomic.AtomicInteger;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.util.ByteArrayDataSource;
import javax.activation.DataHandler;

public class MailServer {

    private static GreenMail greenMail;
    private static final AtomicInteger next = new AtomicInteger();

    private final GreenMailUser user;

    private MailServer(GreenMailUser user) {
        this.user = user;
    }

    /** Starts the server once and answers a new empty mailbox (login = password). */
    public static synchronized MailServer newMailbox() {
        if (greenMail == null) {
            greenMail = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_IMAP));
            greenMail.start();
        }
        String login = "user" + next.incrementAndGet();
        return new MailServer(greenMail.setUser(login + "@mail.example", login, login));
    }

    public static int port() {
        return greenMail.getImap().getPort();
    }

    public String login() {
        return user.getLogin();
    }

    /** Delivers a message to the INBOX; each attachment is a name followed by its content. */
    public void deliver(String from, String to, String subject, String html, String... attachments) throws MessagingException {
        MimeMessage message = new MimeMessage(Session.getInstance(new Properties()));
        message.setFrom(new InternetAddress(from));
        message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(to));
        message.setSubject(subject, "UTF-8");
        MimeMultipart multipart = new MimeMultipart();
        MimeBodyPart body = new MimeBodyPart();
        body.setText(html, "UTF-8", "html");
        multipart.addBodyPart(body);
        for (int i = 0; i + 1 < attachments.length; i += 2) {
            MimeBodyPart part = new MimeBodyPart();
            part.setDataHandler(new DataHandler(new ByteArrayDataSource(attachments[i + 1].getBytes(), "application/octet-stream")));
            part.setFileName(attachments[i]);
            multipart.addBodyPart(part);
        }
        message.setContent(multipart);
        message.saveChanges();
        user.deliver(message);
    }
}
