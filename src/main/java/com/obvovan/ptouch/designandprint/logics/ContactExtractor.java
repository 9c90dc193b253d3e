/*
 * Reads one contact from the Android contacts provider into a map keyed by layout attribute IDs,
 * and saves its photo to a temporary file. The constructor takes the contact ID from the first row
 * of the given cursor. It then runs separate provider queries for structured name, organization,
 * postal address, phone numbers and email. It keeps the first row of each, except phones, which
 * are scanned for one voice and one fax number. Locale-dependent helpers order the name and
 * address parts and reformat the postcode for a Japanese locale. If there is no structured name
 * row, the constructor stops before any other query.
 */
package com.obvovan.ptouch.designandprint.logics;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;

import com.obvovan.ptouch.designandprint.R;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * コンタクトの情報をHashMapに格納するクラス
 */
public class ContactExtractor {

    /**
     * Attribute IDs that layout objects carry to select a contact field; Contact matches them
     * against map keys. The postcode and postal IDs joined with "+" form one extra key for the
     * address with postcode.
     */
    public static final String ATTRIBUTE_ID_NAME         = "1";
    public static final String ATTRIBUTE_ID_COMPANY      = "2";
    public static final String ATTRIBUTE_ID_DEPARTMENT   = "3";
    public static final String ATTRIBUTE_ID_TITLE        = "4";
    public static final String ATTRIBUTE_ID_POSTCODE     = "10";
    public static final String ATTRIBUTE_ID_POSTAL       = "11";
    public static final String ATTRIBUTE_ID_PHONE        = "12";
    public static final String ATTRIBUTE_ID_FAX          = "13";
    public static final String ATTRIBUTE_ID_MAIL         = "14";

    /**
     * Stays empty when the constructor returns early because there is no structured name.
     */
    private HashMap<String, String> mMap;
    /**
     * Stays empty unless the constructor reaches the photo step; Contact treats an empty path as
     * no photo.
     */
    private String mImagePath = "";

    /**
     * Leaves mMap null and mImagePath empty.
     */
    public ContactExtractor() {

    }

    public HashMap<String, String> getContactMap() {
        return mMap;
    }

    public String getImagePath() {
        return mImagePath;
    }

    public ContactExtractor(Context context, Cursor cursor) throws IOException {
        mMap = new HashMap<String, String>();

        ContentResolver cr = context.getContentResolver();

        // Only the first row of the caller's cursor is used. Its _ID column is read as a string
        // for the selection arguments and as a long for the photo URI.
        cursor.moveToFirst();

        int columnIndex = cursor.getColumnIndex(ContactsContract.Contacts._ID);
        String contactId = cursor.getString(columnIndex);
        long contactIdLong = cursor.getLong(columnIndex);

        // Each field starts empty, so a missing provider row still yields an empty value in the
        // map. A column read can still replace a field with null.
        String name = "";
        String company = "";
        String department = "";
        String title = "";
        String address = "";
        String postcode = "";
        String address2 = "";
        String tel = "";
        String fax = "";
        String mail = "";

        // 名前取得
        Cursor nameCursor = cr.query(ContactsContract.Data.CONTENT_URI,
                new String[]{ContactsContract.Data.CONTACT_ID,
                        ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME,
                        ContactsContract.CommonDataKinds.StructuredName.MIDDLE_NAME,
                        ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME,
                        ContactsContract.CommonDataKinds.StructuredName.PREFIX
                }, "mimetype=? AND contact_id=?",
                new String[]{ StructuredName.CONTENT_ITEM_TYPE, contactId }, null);
        // 名前が取得できない場合は何も設定しない
        if (nameCursor == null || nameCursor.getCount() < 1) {
            return;
        }
        // Each column is read in its own try block, so a RuntimeException on one column leaves
        // only that part at its default.
        if (nameCursor.getCount() != 0 && nameCursor.moveToFirst()) {
            String familyName = "";
            String middleName = "";
            String givenName = "";
            String prefix = "";
            try {
                familyName = nameCursor.getString(nameCursor
                        .getColumnIndex(StructuredName.FAMILY_NAME));
            } catch (RuntimeException re) {
            }
            try {
                middleName = nameCursor.getString(nameCursor
                        .getColumnIndex(StructuredName.MIDDLE_NAME));
            } catch (RuntimeException re) {
            }
            try {
                givenName = nameCursor.getString(nameCursor
                        .getColumnIndex(StructuredName.GIVEN_NAME));
            } catch (RuntimeException re) {
            }
            try {
                prefix = nameCursor.getString(nameCursor
                        .getColumnIndex(StructuredName.PREFIX));
            } catch (RuntimeException re) {
            }

            // 日本なら family given
            // その他 prefix,given,middle,family
            name = makeNameString(prefix, givenName, middleName, familyName);
            nameCursor.close();
        }

        // 企業情報取得
        Cursor companyCursor = cr.query(ContactsContract.Data.CONTENT_URI,
                new String[]{ Organization.COMPANY, Organization.TITLE,
                        Organization.DEPARTMENT }, "mimetype=? AND contact_id=?",
                new String[]{ Organization.CONTENT_ITEM_TYPE, contactId }, null);
        // Company, title and department all come from the first organization row.
        if (companyCursor != null && companyCursor.getCount() != 0 && companyCursor.moveToFirst()) {

            try {
                company = companyCursor.getString(companyCursor
                        .getColumnIndex(Organization.COMPANY));
            } catch (RuntimeException re) {
            }
            try {
                title = companyCursor.getString(companyCursor
                        .getColumnIndex(Organization.TITLE));
            } catch (RuntimeException re) {
            }
            try {
                department = companyCursor.getString(companyCursor
                        .getColumnIndex(Organization.DEPARTMENT));
            } catch (RuntimeException re) {
            }
            companyCursor.close();
        }

        // 住所取得
        Cursor adCursor = cr.query(StructuredPostal.CONTENT_URI, null,
                StructuredPostal.CONTACT_ID + " = ?", new String[]{ contactId }, null);

        if (adCursor != null && adCursor.getCount() != 0 && adCursor.moveToFirst()) {
            String zipcode = null;
            String street = null;
            String city = null;
            String region = null;
            try {
                zipcode = adCursor.getString(adCursor.getColumnIndex(StructuredPostal.POSTCODE));
            } catch (RuntimeException re) {
            }
            // Example, Japanese locale: a stored postcode 1234567 becomes 〒123-4567. In other
            // locales the raw postcode is kept.
            postcode = zipcode != null
                    ? convertZipCodeToJapaneseFormat(zipcode) : "";

            try {
                address2 = adCursor.getString(adCursor
                        .getColumnIndex(StructuredPostal.FORMATTED_ADDRESS));
                // The first occurrence of the raw postcode in the formatted address is swapped for
                // the reformatted one, giving the value stored under the "10+11" key.
                if (zipcode != null) {
                    address2 = address2.replaceFirst(zipcode, postcode);
                }
            } catch (RuntimeException re) {
            }

            // 住所の各項目を読み取る
            try {
                street = adCursor.getString(adCursor.getColumnIndex(StructuredPostal.STREET));
            } catch (RuntimeException re) {
            }
            try {
                adCursor.getString(adCursor.getColumnIndex(StructuredPostal.NEIGHBORHOOD));
            } catch (RuntimeException re) {
            }
            try {
                city = adCursor.getString(adCursor.getColumnIndex(StructuredPostal.CITY));
            } catch (RuntimeException re) {
            }
            try {
                region = adCursor.getString(adCursor.getColumnIndex(StructuredPostal.REGION));
            } catch (RuntimeException re) {
            }
            // The structured address is rebuilt from region, city and street; the country argument
            // is null, so it is always skipped in the join.
            address = makePostalString(null, region, city, street);

            adCursor.close();
        }

        // 電話番号とFAX番号を取得
        if (Integer.parseInt(cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0) { // 電話番号があれば
            // Runs only when the contact row's HAS_PHONE_NUMBER, parsed as an integer, is above
            // zero.
            Cursor cursorTel = cr.query(CommonDataKinds.Phone.CONTENT_URI, null,
                    CommonDataKinds.Phone.CONTACT_ID + " = ? ", new String[]{ contactId }, null);
            if (cursorTel != null && cursorTel.getCount() != 0 && cursorTel.moveToFirst()) {

                // The scan stops once both tel and fax are filled or the rows run out. Example:
                // rows mobile, work fax, home give tel from the mobile row and fax from the work
                // fax row, and the home row is never read.
                do {
                    String telNo = "";
                    try {
                        telNo = cursorTel.getString(cursorTel
                                .getColumnIndex(CommonDataKinds.Phone.NUMBER));
                    } catch (RuntimeException re) {
                    }

                    // Work and home fax types fill fax and every other type fills tel; each keeps
                    // the first number seen.
                    switch (cursorTel
                            .getInt(cursorTel.getColumnIndex(CommonDataKinds.Phone.TYPE))) {
                        case CommonDataKinds.Phone.TYPE_FAX_WORK:
                        case CommonDataKinds.Phone.TYPE_FAX_HOME:
                            if (fax.equals(""))
                                fax = telNo;
                            break;
                        default:
                            if (tel.equals(""))
                                tel = telNo;
                            break;
                    }
                }
                while ((tel.equals("") || fax.equals("")) && cursorTel.moveToNext());
                cursorTel.close();
            }
        }

        // メール取得
        Cursor cursorMail = cr.query(
                CommonDataKinds.Email.CONTENT_URI,
                null, CommonDataKinds.Email.CONTACT_ID + " = ? ", new String[]{contactId}, null);
        if (cursorMail != null && cursorMail.getCount() != 0 && cursorMail.moveToFirst()) {
            try {
                // Only the first email row's address is used.
                mail = cursorMail.getString(cursorMail.getColumnIndex(CommonDataKinds.Email.DATA));
            } catch (RuntimeException re) {
            }

            cursorMail.close();
        }

        // HashMapに格納
        mMap.put(ContactExtractor.ATTRIBUTE_ID_NAME, name);
        // Every key is put even when its value is empty, so Contact overwrites matching Text
        // objects with blanks rather than keeping their old text.
        mMap.put(ContactExtractor.ATTRIBUTE_ID_COMPANY, company);
        mMap.put(ContactExtractor.ATTRIBUTE_ID_DEPARTMENT, department);
        mMap.put(ContactExtractor.ATTRIBUTE_ID_TITLE, title);
        mMap.put(ContactExtractor.ATTRIBUTE_ID_POSTCODE, postcode);
        mMap.put(ContactExtractor.ATTRIBUTE_ID_POSTAL, address);
        mMap.put(ContactExtractor.ATTRIBUTE_ID_PHONE, tel);
        mMap.put(ContactExtractor.ATTRIBUTE_ID_FAX, fax);
        mMap.put(ContactExtractor.ATTRIBUTE_ID_MAIL, mail);
        mMap.put(ContactExtractor.ATTRIBUTE_ID_POSTCODE + "+" + ContactExtractor.ATTRIBUTE_ID_POSTAL, address2);

        // 画像取得
        mImagePath = Storage.getTempPath(context) + "contact.jpg";

        // The file name is the same on every extraction, so each run truncates and rewrites the
        // same temporary file, which Contact deletes after placing it.
        InputStream photoStream = ContactsContract.Contacts.openContactPhotoInputStream(cr,
                ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactIdLong));
        // A contact without a photo still produces an image file, copied from the default portrait
        // resource.
        if (photoStream == null) {
            // 写真が無い場合はデフォルト画像を使用する
            photoStream = context.getResources().openRawResource(R.raw.default_portrait);
        }

        // The stream is copied in 1024-byte chunks until read returns -1. An IOException while
        // opening or copying propagates to Contact, which reports it as out of memory.
        FileOutputStream fos = new FileOutputStream(mImagePath);
        byte[] buf = new byte[1024];
        while (true) {
            int len = 0;
            len = photoStream.read(buf);
            if (-1 == len) {
                break;
            }
            fos.write(buf, 0, len);
        }
        fos.close();
        photoStream.close();
    }

    // 日本の場合は郵便番号を〒付きの形式にする
    private String convertZipCodeToJapaneseFormat(String zipcode) {
        // Any locale other than Locale.JAPAN gets the postcode back unchanged.
        if (!Locale.getDefault().equals(Locale.JAPAN)) {
            return zipcode;
        }
        // Three shapes are handled. 123-4567 gains the postal mark. 1234567 gains the mark and a
        // hyphen after three digits. The mark followed by seven digits gets a hyphen after its
        // fourth character. Anything else is returned as is.
        if (zipcode.matches("\\d{3}-\\d{4}")) {
            return "\u3012" + zipcode;
        } else if (zipcode.matches("\\d{7}")) {
            return "\u3012" + zipcode.substring(0, 3) + "-" + zipcode.substring(3, 7);
        } else if (zipcode.matches("\u3012\\d{7}")) {
            return zipcode.substring(0, 4) + "-" + zipcode.substring(4, 8);
        }
        return zipcode;
    }

    // 名前を結合するのみのメソッド
    private String makeNameString(String prefix, String given, String mid, String family) {
        ArrayList<String> list = new ArrayList<String>();

        Locale locale = Locale.getDefault();
        // The Japanese order is family then given, omitting prefix and middle name. The US branch
        // and the fallback share the order prefix, given, middle, family.
        if (locale.equals(Locale.JAPAN)) {
            // 日本
            // family given
            list.add(family);
            list.add(given);
        } else if (locale.equals(Locale.US)) {
            // 英語圏 prefix given middle family
            list.add(prefix);
            list.add(given);
            list.add(mid);
            list.add(family);
        } else {
            // その他 prefix,given,middle,family
            list.add(prefix);
            list.add(given);
            list.add(mid);
            list.add(family);
        }

        StringBuilder strBuilder = new StringBuilder();

        // Null and empty parts are skipped and the rest are joined by single spaces, without a
        // trailing space. Example, US locale: prefix null, given A, middle empty, family B gives
        // "A B". All-empty parts give an empty string.
        for (String str : list) {
            if (str != null && !str.equals("")) {
                strBuilder.append(str);
                strBuilder.append(" ");
            }
        }
        String name = strBuilder.toString();
        if (!name.equals("")) {
            name = name.substring(0, name.length() - 1);
        }

        return name;
    }

    // 住所を結合するのみのメソッド
    private String makePostalString(String country, String region, String city, String street) {
        ArrayList<String> list = new ArrayList<String>();

        Locale locale = Locale.getDefault();
        // Japan orders street, city, region, country; the other branches both use country, region,
        // city, street. Example with region R, city C, street S: a Japanese locale gives "S C R",
        // any other gives "R C S".
        if (locale.equals(Locale.JAPAN)) {
            // 日本
            // street city region country
            list.add(street);
            list.add(city);
            list.add(region);
            list.add(country);
        } else if (locale.equals(Locale.US)) {
            // 英語圏 country region city street
            list.add(country);
            list.add(region);
            list.add(city);
            list.add(street);
        } else {
            // その他 country region city street
            list.add(country);
            list.add(region);
            list.add(city);
            list.add(street);
        }

        StringBuilder strBuilder = new StringBuilder();

        for (String str : list) {
            if (str != null && !str.equals("")) {
                strBuilder.append(str);
                strBuilder.append(" ");
            }
        }
        String postal = strBuilder.toString();
        if (!postal.equals("")) {
            postal = postal.substring(0, postal.length() - 1);
        }
        return postal;
    }
}
