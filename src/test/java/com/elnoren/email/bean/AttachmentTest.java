/*
 * Checks how Attachment formats byte sizes and shortens file names for display, and that an
 * EmailYunAtt keeps its URL, size and name through a Parcel round trip.
 */
package com.elnoren.email.bean;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AttachmentTest {

    @Test
    public void sizesAndNamesAreShortenedForDisplay() {
        assertEquals("500 B", Attachment.convertStorage(500));
        // 1536 / 1024 = 1.5, shown with one decimal, while the 500-byte case stays in bytes
        // without decimals.
        assertEquals("1.5 KB", Attachment.convertStorage(1536));
        assertEquals("150 MB", Attachment.convertStorage(150L * 1024 * 1024));
        Attachment attachment = new Attachment();
        // An attachment whose size was never set reports an empty size string.
        assertEquals("", attachment.getAttachSize());
        attachment.setAttachSize(2048);
        assertEquals("2.0 KB", attachment.getFileSize());
        attachment.setFileName("report_final.pdf");
        // The displayed name is cut to the last eight characters of "report_final.pdf", giving
        // "inal.pdf".
        assertEquals("inal.pdf", attachment.getShowName());
    }

    @Test
    public void cloudAttachmentSurvivesAParcel() {
        EmailYunAtt att = new EmailYunAtt();
        att.setRemoteURl("http://pan.example/f/1");
        att.setAttachSize("2.0 MB");
        att.setAttachName("book.pdf");
        Parcel parcel = Parcel.obtain();
        att.writeToParcel(parcel, 0);
        // Rewinds the parcel so the creator reads from the first field written.
        parcel.setDataPosition(0);
        EmailYunAtt copy = EmailYunAtt.CREATOR.createFromParcel(parcel);
        assertEquals("http://pan.example/f/1", copy.getRemoteURl());
        assertEquals("2.0 MB", copy.getAttachSize());
        assertEquals("book.pdf", copy.getAttachName());
    }
}
