/*
 * Stand-in for the CXIM chat SDK's text message body (com.ndk.cxim), which no registry serves.
 */
package com.ndk.cxim.messageBody;

public class CXIMTextMessageBody extends CXIMMessageBody {

    private String textContent;

    public String getTextContent() {
        return textContent;
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }
}
