/*
 * Lists the share targets, each pairing a message string, an icon drawable and a background color
 * resource id, stored in public final fields.
 */
package com.torranex.mtvnewsapp.data;

import com.torranex.mtvnewsapp.R;

/**
 * values() yields the constants in declaration order, Mail first and More last, so reordering them
 * changes any order built from that array.
 */
public enum ShareOption {
    Mail(R.string.share_msg_mail, R.drawable.mail, R.color.share_mail),
    WhatsApp(R.string.share_msg_whatsapp, R.drawable.whatsapp, R.color.share_whatsapp),
    Text(R.string.share_msg_text, R.drawable.text, R.color.share_text),
    Instagram(R.string.share_msg_instagram, R.drawable.instagram, R.color.share_instagram),
    Facebook(R.string.share_msg_facebook, R.drawable.facebook, R.color.share_facebook),
    Twitter(R.string.share_msg_twitter, R.drawable.twitter, R.color.share_twitter),
    Pinterest(R.string.share_msg_pinterest, R.drawable.pinterest, R.color.share_pinterest),
    More(R.string.share_msg_more, R.drawable.more, R.color.share_more);

    public final int messageResource;
    public final int imageResource;
    public final int backgroundColorResource;

    /**
     * The backgroundColor argument is a color resource id and is stored as
     * backgroundColorResource, not as a resolved color.
     */
    ShareOption(int messageResource, int imageResource, int backgroundColor) {
        this.messageResource = messageResource;
        this.imageResource = imageResource;
        this.backgroundColorResource = backgroundColor;
    }
}
