/*
 * Wraps one ParsedResult for a result screen with a single button. getButtonText gives the label
 * resource, and handleButtonPress starts the matching intent through the activity. Both are chosen
 * by the result's type and both ignore the index. The two switches must list the same types, or a
 * label would not match its action.
 */
package com.sj.android.zxing_tool.result;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.net.Uri;
import android.provider.CalendarContract;
import android.provider.ContactsContract;

import com.google.zxing.client.result.AddressBookParsedResult;
import com.google.zxing.client.result.CalendarParsedResult;
import com.google.zxing.client.result.EmailAddressParsedResult;
import com.google.zxing.client.result.GeoParsedResult;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ParsedResultType;
import com.google.zxing.client.result.SMSParsedResult;
import com.google.zxing.client.result.TelParsedResult;
import com.google.zxing.client.result.URIParsedResult;
import com.sj.android.R;

/**
 * Shows a parsed scan and offers the Android action that fits its type: a phone number dials, an
 * e-mail address opens a message, an SMS the composer, a geo point a map, a contact or an event is
 * added, a URI opens in the browser, and anything else is searched on the web.
 */
public class ResultHandler {

    private final Activity activity;
    private final ParsedResult result;

    public ResultHandler(Activity activity, ParsedResult result) {
        this.activity = activity;
        this.result = result;
    }

    public ParsedResult getResult() {
        return result;
    }

    public ParsedResultType getType() {
        return result.getType();
    }

    public CharSequence getDisplayContents() {
        // Carriage returns are removed, so CRLF line breaks become plain newlines; the web search
        // uses this text too.
        return result.getDisplayResult().replace("\r", "");
    }

    public int getButtonCount() {
        // Always one; the index arguments below are not read.
        return 1;
    }

    public int getButtonText(int index) {
        switch (getType()) {
            case ADDRESSBOOK: return R.string.button_add_contact;
            case EMAIL_ADDRESS: return R.string.button_email;
            case TEL: return R.string.button_dial;
            case SMS: return R.string.button_sms;
            case GEO: return R.string.button_show_map;
            case CALENDAR: return R.string.button_add_calendar;
            case URI: return R.string.button_open_browser;
            default: return R.string.button_web_search;
        }
    }

    public void handleButtonPress(int index) {
        Intent intent;
        switch (getType()) {
            case ADDRESSBOOK: {
                // Only the contact's first name, phone number and e-mail are passed to the
                // contacts insert screen.
                AddressBookParsedResult contact = (AddressBookParsedResult) result;
                intent = new Intent(ContactsContract.Intents.Insert.ACTION, ContactsContract.Contacts.CONTENT_URI);
                intent.putExtra(ContactsContract.Intents.Insert.NAME, first(contact.getNames()));
                intent.putExtra(ContactsContract.Intents.Insert.PHONE, first(contact.getPhoneNumbers()));
                intent.putExtra(ContactsContract.Intents.Insert.EMAIL, first(contact.getEmails()));
                break;
            }
            case EMAIL_ADDRESS: {
                EmailAddressParsedResult email = (EmailAddressParsedResult) result;
                // Only the first recipient goes into the mailto URI; the subject and body travel
                // as extras.
                intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + first(email.getTos())));
                intent.putExtra(Intent.EXTRA_SUBJECT, email.getSubject());
                intent.putExtra(Intent.EXTRA_TEXT, email.getBody());
                break;
            }
            case TEL:
                intent = new Intent(Intent.ACTION_DIAL, Uri.parse(((TelParsedResult) result).getTelURI()));
                break;
            case SMS: {
                SMSParsedResult sms = (SMSParsedResult) result;
                // smsto with the first number, and the message in the sms_body extra.
                intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + first(sms.getNumbers())));
                intent.putExtra("sms_body", sms.getBody());
                break;
            }
            case GEO:
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(((GeoParsedResult) result).getGeoURI()));
                break;
            case CALENDAR: {
                CalendarParsedResult event = (CalendarParsedResult) result;
                // Opens the calendar's insert screen prefilled with title, start, end, location
                // and description.
                intent = new Intent(Intent.ACTION_INSERT, CalendarContract.Events.CONTENT_URI);
                intent.putExtra(CalendarContract.Events.TITLE, event.getSummary());
                intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, event.getStartTimestamp());
                intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, event.getEndTimestamp());
                intent.putExtra(CalendarContract.Events.EVENT_LOCATION, event.getLocation());
                intent.putExtra(CalendarContract.Events.DESCRIPTION, event.getDescription());
                break;
            }
            case URI:
                // URI returns here after opening the link itself, skipping the startActivity
                // below.
                openURL(((URIParsedResult) result).getURI());
                return;
            default:
                // Every other type, plain text included, becomes a web search for the displayed
                // contents.
                intent = new Intent(Intent.ACTION_WEB_SEARCH);
                intent.putExtra(SearchManager.QUERY, getDisplayContents().toString());
                break;
        }
        activity.startActivity(intent);
    }

    public void openURL(String url) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * null for a null or empty array, otherwise the first element.
     */
    private static String first(String[] values) {
        return values == null || values.length == 0 ? null : values[0];
    }
}
