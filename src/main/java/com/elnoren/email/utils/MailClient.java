/*
 * Talks IMAP to one account whose host, port, user and password are kept in private shared
 * preferences: saveAccount writes them, and get builds a client from them, defaulting to port 143
 * and empty strings. Each public call opens its own Store through connect and closes it in
 * finally, so no connection is shared and every call blocks on the network. Results are mapped
 * into FolderBean, Email and Recipient, and loadEmail walks the MIME tree with readPart.
 */
package com.elnoren.email.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.Html;

import com.elnoren.email.bean.Attachment;
import com.elnoren.email.bean.Email;
import com.elnoren.email.bean.FolderBean;
import com.elnoren.email.bean.Recipient;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import javax.mail.Address;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.Session;
import javax.mail.Store;
import javax.mail.UIDFolder;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeUtility;

/**
 * 邮箱账号的 IMAP 访问：文件夹、邮件、附件和联系人地址
 */
public class MailClient {

    private static final String PREFS = "email_account";

    private final String host;
    private final int port;
    private final String user;
    private final String password;

    private MailClient(String host, int port, String user, String password) {
        this.host = host;
        this.port = port;
        this.user = user;
        this.password = password;
    }

    public static void saveAccount(Context context, String host, int port, String user, String password) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("host", host).putInt("port", port)
                .putString("user", user).putString("password", password).apply();
    }

    public static MailClient get(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        return new MailClient(sp.getString("host", ""), sp.getInt("port", 143), sp.getString("user", ""), sp.getString("password", ""));
    }

    private Store connect() throws MessagingException {
        Store store = Session.getInstance(new Properties()).getStore("imap");
        store.connect(host, port, user, password);
        return store;
    }

    public List<FolderBean> listFolders() throws MessagingException {
        Store store = connect();
        try {
            List<FolderBean> folders = new ArrayList<>();
            for (Folder folder : store.getDefaultFolder().list("*")) {
                folders.add(new FolderBean(folder.getName(), folder.getFullName()));
            }
            return folders;
        } finally {
            store.close();
        }
    }

    /**
     * 已存在同名文件夹时返回 false
     */
    public boolean createFolder(String fullName) throws MessagingException {
        Store store = connect();
        try {
            Folder folder = store.getFolder(fullName);
            // Because of short-circuiting, create runs only when the folder is absent, and its own
            // result is returned.
            return !folder.exists() && folder.create(Folder.HOLDS_MESSAGES);
        } finally {
            store.close();
        }
    }

    /**
     * 原文件夹不存在或新名称已被占用时返回 false
     */
    public boolean renameFolder(String fullName, String newFullName) throws MessagingException {
        Store store = connect();
        try {
            Folder folder = store.getFolder(fullName);
            Folder target = store.getFolder(newFullName);
            // Each check short-circuits, so renameTo runs only when the source exists and the
            // target name is free.
            return folder.exists() && !target.exists() && folder.renameTo(target);
        } finally {
            store.close();
        }
    }

    /**
     * 文件夹中的邮件摘要（主题、发件人），不含正文和附件
     */
    public List<Email> listEmails(String folderName) throws MessagingException {
        Store store = connect();
        try {
            Folder folder = store.getFolder(folderName);
            folder.open(Folder.READ_ONLY);
            List<Email> emails = new ArrayList<>();
            for (Message message : folder.getMessages()) {
                // The folder is cast to UIDFolder to read stable UIDs, which loadEmail later uses
                // to find the message again.
                emails.add(toEmail((UIDFolder) folder, message));
            }
            folder.close(false);
            return emails;
        } finally {
            store.close();
        }
    }

    /**
     * 完整邮件：正文和附件；附件内容读入内存，连接关闭后仍可使用
     */
    public Email loadEmail(String folderName, long uid) throws MessagingException, IOException {
        Store store = connect();
        try {
            Folder folder = store.getFolder(folderName);
            folder.open(Folder.READ_ONLY);
            Message message = ((UIDFolder) folder).getMessageByUID(uid);
            // When no message has this UID, the caller gets null rather than an exception.
            if (message == null) {
                return null;
            }
            Email email = toEmail((UIDFolder) folder, message);
            readPart(message, email);
            folder.close(false);
            return email;
        } finally {
            store.close();
        }
    }

    /**
     * 收件箱邮件中出现过的地址，按地址排序去重；filter 为名称或地址的前缀（不区分大小写）
     */
    public List<Recipient> listRecipients(int offset, int count, String filter) throws MessagingException {
        Store store = connect();
        try {
            Folder folder = store.getFolder("INBOX");
            folder.open(Folder.READ_ONLY);
            // Keying by the lowercased address drops duplicates whatever their case and keeps the
            // result sorted by address; a later message's name for the same address replaces the
            // earlier one.
            Map<String, Recipient> found = new TreeMap<>();
            // A null or empty filter becomes an empty prefix, which startsWith accepts for every
            // name and address.
            String prefix = filter == null ? "" : filter.toLowerCase();
            for (Message message : folder.getMessages()) {
                List<Address> addresses = new ArrayList<>();
                // Senders and all recipients (To, Cc, Bcc) of each message are collected, and
                // addAll skips null arrays.
                addAll(addresses, message.getFrom());
                addAll(addresses, message.getAllRecipients());
                for (Address address : addresses) {
                    InternetAddress ia = (InternetAddress) address;
                    String name = ia.getPersonal() == null ? "" : ia.getPersonal();
                    if (name.toLowerCase().startsWith(prefix) || ia.getAddress().toLowerCase().startsWith(prefix)) {
                        found.put(ia.getAddress().toLowerCase(), new Recipient(name, ia.getAddress()));
                    }
                }
            }
            folder.close(false);
            List<Recipient> all = new ArrayList<>(found.values());
            // Both ends are clamped to the list size: 45 addresses with offset 40 and count 20
            // give subList(40, 45), which is five items, and offset 60 gives an empty list. The
            // sum is computed in long so a very large count cannot overflow int.
            int from = Math.min(offset, all.size());
            return new ArrayList<>(all.subList(from, (int) Math.min((long) from + count, all.size())));
        } finally {
            store.close();
        }
    }

    /**
     * Appends every address in the array and does nothing for null, which getFrom and
     * getAllRecipients may return.
     */
    private static void addAll(List<Address> list, Address[] addresses) {
        if (addresses != null) {
            for (Address address : addresses) {
                list.add(address);
            }
        }
    }

    /**
     * Fills only uid, subject and sender; the sender is the first From address in display form, or
     * an empty string when there is none.
     */
    private static Email toEmail(UIDFolder folder, Message message) throws MessagingException {
        Email email = new Email();
        email.setUid(folder.getUID(message));
        email.setSubject(message.getSubject());
        Address[] from = message.getFrom();
        email.setFrom(from == null || from.length == 0 ? "" : ((InternetAddress) from[0]).toUnicodeString());
        return email;
    }

    /**
     * Walks a MIME part tree depth-first: a multipart recurses into each body part in order, a
     * part with a file name or an attachment disposition becomes an attachment, and the remaining
     * text parts become the body.
     */
    private static void readPart(Part part, Email email) throws MessagingException, IOException {
        String fileName = part.getFileName();
        // Branch order matters: the attachment test comes before the text tests, so a named
        // text/html or text/plain part is stored as an attachment, not as the body.
        if (part.isMimeType("multipart/*")) {
            Multipart multipart = (Multipart) part.getContent();
            for (int i = 0; i < multipart.getCount(); i++) {
                readPart(multipart.getBodyPart(i), email);
            }
        } else if (fileName != null || Part.ATTACHMENT.equalsIgnoreCase(part.getDisposition())) {
            // The whole part is read into memory, and one array backs both the recorded size and
            // the stream given to the Email.
            byte[] data = readAll(part.getInputStream());
            Attachment attachment = new Attachment();
            // File names may be MIME-encoded words and are decoded; a part that has only the
            // attachment disposition gets a null name.
            attachment.setFileName(fileName == null ? null : MimeUtility.decodeText(fileName));
            attachment.setAttachSize(data.length);
            email.getAttachments().add(attachment);
            email.getAttachmentsInputStreamsList().add(new ByteArrayInputStream(data));
        } else if (part.isMimeType("text/html")) {
            // HTML always replaces any earlier body, including a plain-text one.
            email.setContent((String) part.getContent());
        } else if (part.isMimeType("text/plain") && email.getContent() == null) {
            // Plain text is used only while no body is set; it is escaped and wrapped in pre so it
            // displays as HTML with its line breaks kept, e.g. a < b becomes a &lt; b.
            email.setContent("<pre>" + Html.escapeHtml((String) part.getContent()) + "</pre>");
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
