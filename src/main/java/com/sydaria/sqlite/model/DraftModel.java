/*
 * Maps a saved post draft to the t_drafts table through ORMLite. wrapper builds a row from editor
 * values, stamps the current user and the times, and flattens the image-path and tag maps into
 * single strings. The public convertImagePaths and convertTagMap overloads rebuild those maps when
 * a row is read back. Both maps share one text format: key:value pairs joined by "|".
 */
package com.sydaria.sqlite.model;

import android.text.TextUtils;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.sydaria.app.FishApplication;
import com.sydaria.utils.TimeUtils;
import com.sydaria.utils.UserUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 草稿 db model
 */
@DatabaseTable(tableName = "t_drafts")
public class DraftModel {

    private static final long serialVersionUID = 5877681834566831308L;

    @DatabaseField(generatedId = true, columnName = "did")
    public int did;

    @DatabaseField(columnName = "title")
    public String title;

    @DatabaseField(columnName = "content")
    public String content;

    @DatabaseField(columnName = "qid")
    public int qid;

    @DatabaseField(columnName = "qname")
    public String qname;

    @DatabaseField(columnName = "time")
    public String time;

    @DatabaseField(columnName = "uid")
    public int uid;

    @DatabaseField(columnName = "isQA")
    public int isQA;// 是否是问答

    @DatabaseField(columnName = "iftcheck")
    public int iftcheck;

    @DatabaseField(columnName = "ifalert")
    public int ifalert;

    @DatabaseField(columnName = "alert_message")
    public String alert_message;

    @DatabaseField(columnName = "alert_url")
    public String alert_url;

    @DatabaseField(columnName = "from")
    public int from;

    @DatabaseField(columnName = "iftrequire")
    public int iftrequire;

    @DatabaseField(columnName = "tag")
    public String tag;

    @DatabaseField(columnName = "timestamp")
    public String timestamp;

    @DatabaseField(columnName = "ifshowtag")
    public int ifshowtag;// 是否需要选择标签

    @DatabaseField(columnName = "image_paths")
    public String images;

    public static DraftModel wrapper(int did, String title, String content, int qid, String qname,
                                     HashMap<String, String> paths, int iftcheck, int ifalert, String alert_message, String alert_url,
                                     int from, int isQA, int iftrequire, int ifshowtag, Map<String, String> tag) {

        DraftModel draft = new DraftModel();

        // A negative did leaves the field at 0, so ORMLite generates a new id on insert. A
        // non-negative did is copied, which keeps an existing row's id.
        if (did >= 0) {
            draft.did = did;
        }

        draft.title = title;
        draft.content = content;
        draft.qid = qid;
        draft.qname = qname;
        // time comes from TimeUtils, while timestamp below is whole seconds since the epoch; for
        // example, 1700000000999 ms gives "1700000000".
        draft.time = String.valueOf(TimeUtils.getCurrentTimeStamp());
        draft.images = convertImagePaths(paths);
        draft.iftcheck = iftcheck;
        draft.ifalert = ifalert;
        draft.alert_message = alert_message;
        draft.alert_url = alert_url;
        draft.from = from;
        // uid is not a parameter; it is taken from the logged-in user's info at the moment wrapper
        // runs.
        draft.uid = UserUtil.getUserInfo(FishApplication.getApplication()).getUid();
        draft.isQA = isQA;
        draft.iftrequire = iftrequire;
        draft.tag = convertTagMap(tag);
        draft.timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        draft.ifshowtag = ifshowtag;

        return draft;
    }

    @Override
    public boolean equals(Object o) {
        // Two drafts are equal when their did values match, whatever their other fields hold.
        DraftModel s = (DraftModel) o;
        return s.did == this.did;
    }

    /**
     * Writes each entry as key:value followed by "|", then deletes the last "|", so {a=1, b=2}
     * gives "a:1|b:2" in the map's iteration order. A null or empty map gives "". A key holding
     * ":", or any text holding "|", will not read back unchanged.
     */
    private static String convertTagMap(Map<String, String> map) {
        String re = "";
        if (map == null || map.size() == 0) {
            return re;
        }

        StringBuilder sb = new StringBuilder();
        Iterator<Map.Entry<String, String>> iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            String key = entry.getKey();
            String value = entry.getValue();

            sb.append(key).append(":").append(value).append("|");
        }

        sb.deleteCharAt(sb.length() - 1);

        return sb.toString();
    }

    /**
     * This is the inverse of the private encoder. It splits on "|" and then on the first ":", and each piece
     * must hold a key and a value. Empty input gives an empty map.
     */
    public static HashMap<String, String> convertTagMap(String tagKeySet) {
        HashMap<String, String> tagMap = new HashMap<String, String>();
        if (!TextUtils.isEmpty(tagKeySet)) {
            String[] pathStr = tagKeySet.split("\\|");
            for (String s : pathStr) {
                String[] keySet = s.split(":", 2);
                tagMap.put(keySet[0], keySet[1]);
            }
        }

        return tagMap;
    }


    /**
     * Uses the same encoding as the tag encoder; the result is stored in the image_paths column.
     */
    private static String convertImagePaths(HashMap<String, String> paths) {
        String re = "";

        if (paths == null || paths.size() == 0) {
            return re;
        }

        StringBuilder sb = new StringBuilder();
        Iterator<Map.Entry<String, String>> iterator = paths.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            String key = entry.getKey();
            String value = entry.getValue();

            sb.append(key).append(":").append(value).append("|");
        }

        sb.deleteCharAt(sb.length() - 1);

        return sb.toString();
    }

    /**
     * Rebuilds the path map from the image_paths text. Null or empty input gives an empty map.
     */
    public static HashMap<String, String> convertImagePaths(String pathKeySet) {
        HashMap<String, String> pathMap = new HashMap<String, String>();

        if (!TextUtils.isEmpty(pathKeySet)) {
            String[] pathStr = pathKeySet.split("\\|");

            for (String s : pathStr) {
                String[] keySet = s.split(":", 2);
                pathMap.put(keySet[0], keySet[1]);
            }
        }

        return pathMap;
    }

}
