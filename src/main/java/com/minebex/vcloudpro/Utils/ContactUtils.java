package com.minebex.vcloudpro.Utils;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hyphenate.easeui.utils.GlideCircleTransform;
import com.lormeza.vcloud.pro.R;
import com.minebex.App_Pro;
import com.minebex.vcloudpro.db.dao.Usercontact;
import com.minebex.vcloudpro.pojo.Contact;
import com.minebex.vcloudpro.view.ListItemHolder;

/**
 * Contact helpers: avatars through Glide, registered contacts by account id, search highlighting.
 */
public class ContactUtils {

    /** Drops the images held in memory, so the next session loads avatars afresh. */
    public static void initImageLoader() {
        Glide.get(App_Pro.getInstance()).clearMemory();
    }

    public static void displayCircleImage(ImageView imageView, String url, int defaultRes) {
        Glide.with(App_Pro.getInstance()).load(url).transform(new GlideCircleTransform(App_Pro.getInstance()))
                .placeholder(defaultRes).error(defaultRes).into(imageView);
    }

    public static void displayImage(ImageView imageView, String url, int defaultRes) {
        Glide.with(App_Pro.getInstance()).load(url).placeholder(defaultRes).error(defaultRes).into(imageView);
    }

    public static void displayImageNoFade(ImageView imageView, String url, int defaultRes) {
        Glide.with(App_Pro.getInstance()).load(url).placeholder(defaultRes).error(defaultRes).dontAnimate()
                .into(imageView);
    }

    /**
     * The registered contact (phone-book entry matched with the server) whose uuid is this account
     * id, or null. localnick is the phone-book name, name the server nickname.
     */
    public static Contact getContact(String accountId) {
        if (TextUtils.isEmpty(accountId)) {
            return null;
        }
        for (Usercontact c : App_Pro.getContactList()) {
            if (accountId.equals(c.getUuid())) {
                Contact contact = new Contact();
                contact.uid = c.getUuid();
                contact.id = c.getUuid();
                contact.name = TextUtils.isEmpty(c.getNickname()) ? c.getName() : c.getNickname();
                contact.localnick = c.getName();
                contact.telephone = c.getTelephone();
                contact.avatar = c.getAvatar();
                contact.letter = c.getLetter();
                return contact;
            }
        }
        return null;
    }

    /**
     * Colours the part of the row's name (timeText) and phone (detailText) that the search
     * keyword matched. byDigits matches keypad digits (the map fields) instead of letters.
     */
    public static void highlightContactMatch(ListItemHolder holder, Usercontact contact, String keyword, boolean byDigits) {
        highlight(holder, keyword, byDigits, contact.getName(), contact.getTelephone(),
                contact.getFullspell(), contact.getFullspellindex(), contact.getFirstspell(), contact.getFirstspellindex(),
                contact.getFullmap(), contact.getFullmapindex(), contact.getFirstmap(), contact.getFirstmapindex());
    }

    static void highlight(ListItemHolder holder, String keyword, boolean byDigits, String name, String phone,
                          String fullspell, String fullspellindex, String firstspell, String firstspellindex,
                          String fullmap, String fullmapindex, String firstmap, String firstmapindex) {
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        String key = keyword.trim().toUpperCase();
        int color = App_Pro.getInstance().getResources().getColor(R.color.contact_highlight);
        if (!TextUtils.isEmpty(name) && holder.timeText != null) {
            int[] range = matchName(name, key, byDigits ? fullmap : fullspell, byDigits ? fullmapindex : fullspellindex,
                    byDigits ? firstmap : firstspell, byDigits ? firstmapindex : firstspellindex);
            if (range != null) {
                setSpan(holder.timeText, name, range[0], range[1], color);
            }
        }
        if (!TextUtils.isEmpty(phone) && holder.detailText != null) {
            int start = phone.indexOf(key);
            if (start >= 0) {
                setSpan(holder.detailText, phone, start, start + key.length(), color);
            }
        }
    }

    /** [start, end) in name, found in the name itself, then in the full and the first spelling. */
    private static int[] matchName(String name, String key, String full, String fullIndex, String first, String firstIndex) {
        int start = name.toUpperCase().indexOf(key);
        if (start >= 0) {
            return new int[]{start, start + key.length()};
        }
        int[] range = matchSpelling(key, full, fullIndex, name.length());
        return range != null ? range : matchSpelling(key, first, firstIndex, name.length());
    }

    /** The index string holds one "i," per character of the spelling: i is its position in the name. */
    private static int[] matchSpelling(String key, String spell, String index, int nameLength) {
        if (TextUtils.isEmpty(spell) || TextUtils.isEmpty(index)) {
            return null;
        }
        int pos = spell.toUpperCase().indexOf(key);
        String[] positions = index.split(",");
        if (pos < 0 || pos + key.length() > positions.length) {
            return null;
        }
        try {
            int start = Integer.parseInt(positions[pos].trim());
            int end = Integer.parseInt(positions[pos + key.length() - 1].trim()) + 1;
            if (start < 0 || start >= end || end > nameLength) {
                return null;
            }
            return new int[]{start, end};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static void setSpan(TextView view, String text, int start, int end, int color) {
        SpannableString span = new SpannableString(text);
        span.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(span);
    }
}
