/*
 * Copies one address-book contact into a label layout. updateFromContact queries the contact URI,
 * lets ContactExtractor read its first row, writes the extracted values into Text objects whose
 * attribute IDs match the map keys, and places the extracted photo into each Photo object before
 * deleting the temporary file. If extraction or image placement fails, it shows an out-of-memory
 * alert and ends the activity.
 */
package com.obvovan.ptouch.designandprint.logics;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import com.obvovan.pns.lbxlibrarymanager.LBXFileWrapper;
import com.obvovan.pns.lbxlibrarymanager.LBXObjectBase;
import com.obvovan.pns.lbxlibrarymanager.LBXObjectExtendMethod;
import com.obvovan.pns.lbxlibrarymanager.LBXObjectType;
import com.obvovan.ptouch.designandprint.R;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

public class Contact {

    // 電話帳からコンタクト情報を取り出して
    // 属性IDの一致するオブジェクトの文字列をコンタクトの値に設定する
    public static void updateFromContact(Uri uri, LBXFileWrapper lbx, Activity activity) {
        // コンタクト取得
        ContentResolver resolver = activity.getContentResolver();
        Cursor cursor = resolver.query(uri, null, null, null, null);

        // コンタクトが取得できたら読み取り
        if (cursor != null && cursor.getCount() >= 1) {
            ContactExtractor contactExtractor;
            try {
                contactExtractor = new ContactExtractor(activity, cursor);
                // The extractor has finished reading the cursor when its constructor returns, so
                // the cursor is closed on both the success and the IOException path.
                cursor.close();
            } catch (IOException e) {
                cursor.close();
                BrPrintLabelApp.alertAndFinish(activity, R.string.out_of_memory);
                return;
            }

            // If the name query found nothing, the map is empty and no text changes.
            setObjectTextByContactMap(contactExtractor.getContactMap(), lbx);
            // 画像があればPhotoオブジェクトに設定する
            String imagePath = contactExtractor.getImagePath();
            // The path is empty only when extraction stopped early because the contact had no
            // structured name.
            if (imagePath != null && !imagePath.equals("")) {
                if (!setObjectImageByContact(imagePath, lbx)) {
                    BrPrintLabelApp.alertAndFinish(activity, R.string.out_of_memory);
                    return;
                }
                File file = new File(imagePath);
                if (file.exists()) {
                    file.delete();
                }
            } else {
                // With no path, the files currently referenced by Photo objects are deleted
                // instead.
                setObjectImageByContact("", lbx);
            }
        }
    }

    // オブジェクトの文字列をコンタクトの値に設定する
    private static void setObjectTextByContactMap(HashMap<String, String> map, LBXFileWrapper lbx) {
        LBXObjectBase[] objArray = lbx.getObjectList();
        if (objArray.length <= 0) {
            return;
        }

        // combine is true when any object, of any type, has the postcode ID. It chooses between
        // the plain address and the address with postcode for the postal field.
        boolean combine = false;
        for (LBXObjectBase object : objArray) {
            if (ContactExtractor.ATTRIBUTE_ID_POSTCODE.equals(object.getObjectAttributeID())) {
                combine = true;
                break;
            }
        }

        for (LBXObjectBase object : objArray) {
            if (object.getObjectType() == LBXObjectType.Text) {
                String attributeId = object.getObjectAttributeID();
                if (map.containsKey(attributeId)) {
                    // A null value blanks the object; this happens when a provider column read
                    // returned null.
                    if (map.get(attributeId) == null) {
                        object.setTextString("");
                    } else {
                        // 郵便番号オブジェクトが無い場合は郵便番号付きの住所を設定する
                        if (!combine && ContactExtractor.ATTRIBUTE_ID_POSTAL.equals(attributeId)) {
                            // Example: a Text object with ID 11 and no object with ID 10 reads key
                            // "10+11", the formatted address including the postcode.
                            attributeId = ContactExtractor.ATTRIBUTE_ID_POSTCODE + "+" +
                                    ContactExtractor.ATTRIBUTE_ID_POSTAL;
                        }
                        object.setTextString(map.get(attributeId));
                    }
                }
            }
        }
    }

    // オブジェクトにコンタクトの画像を設定する
    private static boolean setObjectImageByContact(String imagePath, LBXFileWrapper lbx) {
        LBXObjectBase[] objectArray = lbx.getObjectList();
        if (objectArray == null) {
            return true;
        }

        for (LBXObjectBase obj : objectArray) {
            // Photoオブジェクトのみイメージの貼り付けを行う
            if (obj.getObjectType().equals(LBXObjectType.Photo)) {
                if (imagePath != null && !imagePath.equals("")) {
                    // 画像を登録
                    if (!LBXObjectExtendMethod.setImagePath(obj, imagePath)) {
                        return false;
                    }
                } else {
                    String path = LBXObjectExtendMethod.getImagePath(obj);
                    File file = new File(path);
                    if (file.exists()) {
                        file.delete();
                    }
                }
            }
        }
        return true;
    }
}
