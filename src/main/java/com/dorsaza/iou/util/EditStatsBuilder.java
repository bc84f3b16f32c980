/*
 * Turns the editing telemetry kept by PasteEditView input fields into flat JSON strings. Each
 * field adds a "<field>_stay_sec" value from getEditTime, plus delete, copy and paste flags
 * written as 1 or 0. Selection-style fields (edu, marriage, contact relationship) get only the
 * time, with select and default fixed at 0. Some builders start a fresh object and others extend
 * one supplied by the caller. mergeCompanyContactJson folds a later round of edits into earlier
 * values, and every builder logs exceptions and still returns the JSON built so far.
 */
package com.dorsaza.iou.util;

import com.dorsaza.iou.base.AppManager2;
import com.dorsaza.iou.ui.PasteEditView;

import org.json.JSONObject;

public class EditStatsBuilder {

    /**
     * Builds a fresh object with the eight name and certno keys, the same keys and shape
     * buildFormStatsJson writes itself when it gets no existing JSON.
     */
    public static String buildNameCertnoJson(PasteEditView nameView, PasteEditView certnoView) {
        JSONObject json = new JSONObject();
        try {
            json.put("ASM_name_stay_sec", nameView.getEditTime());
            json.put("ASM_name_delete", nameView.isDelete() ? 1 : 0);
            json.put("ASM_name_copy", nameView.isCopy() ? 1 : 0);
            json.put("ASM_name_paste", nameView.isPaste() ? 1 : 0);
            json.put("ASM_certno_stay_sec", certnoView.getEditTime());
            json.put("ASM_certno_delete", certnoView.isDelete() ? 1 : 0);
            json.put("ASM_certno_copy", certnoView.isCopy() ? 1 : 0);
            json.put("ASM_certno_paste", certnoView.isPaste() ? 1 : 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * When existingJson is null, the name and certno keys are written from the two views here.
     * Otherwise they must already be in existingJson, and nameView and certnoView are not read.
     * The cardno and phone keys are written in both cases and replace any same-named keys in the
     * parsed object.
     */
    public static String buildFormStatsJson(String existingJson, PasteEditView nameView, PasteEditView certnoView, PasteEditView cardnoView,
            PasteEditView phoneView) {
        JSONObject json = null;
        try {
            // Parsing a non-null string keeps its keys, such as the output of buildNameCertnoJson,
            // so a form filled in two steps ends with all sixteen keys in one object.
            json = existingJson == null ? new JSONObject() : new JSONObject(existingJson);
            if (existingJson == null) {
                json.put("ASM_name_stay_sec", nameView.getEditTime());
                json.put("ASM_name_delete", nameView.isDelete() ? 1 : 0);
                json.put("ASM_name_copy", nameView.isCopy() ? 1 : 0);
                json.put("ASM_name_paste", nameView.isPaste() ? 1 : 0);
                json.put("ASM_certno_stay_sec", certnoView.getEditTime());
                json.put("ASM_certno_delete", certnoView.isDelete() ? 1 : 0);
                json.put("ASM_certno_copy", certnoView.isCopy() ? 1 : 0);
                json.put("ASM_certno_paste", certnoView.isPaste() ? 1 : 0);
            }
            json.put("ASM_cardno_stay_sec", cardnoView.getEditTime());
            json.put("ASM_cardno_delete", cardnoView.isDelete() ? 1 : 0);
            json.put("ASM_cardno_copy", cardnoView.isCopy() ? 1 : 0);
            json.put("ASM_cardno_paste", cardnoView.isPaste() ? 1 : 0);
            json.put("ASM_phone_stay_sec", phoneView.getEditTime());
            json.put("ASM_phone_delete", phoneView.isDelete() ? 1 : 0);
            json.put("ASM_phone_copy", phoneView.isCopy() ? 1 : 0);
            json.put("ASM_phone_paste", phoneView.isPaste() ? 1 : 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Only the stay time is read from each view; the select and default keys for edu and marriage
     * are always 0, whatever the user did.
     */
    public static String buildEduMarriageJson(PasteEditView eduView, PasteEditView marriageView) {
        JSONObject json = new JSONObject();
        try {
            json.put("ASM_edu_stay_sec", eduView.getEditTime());
            json.put("ASM_edu_select", 0);
            json.put("ASM_edu_default", 0);
            json.put("ASM_marriage_stay_sec", marriageView.getEditTime());
            json.put("ASM_marriage_select", 0);
            json.put("ASM_marriage_default", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Has the same contact keys as buildCompanyContactJson without the company block. The current
     * user's getZhiMaScore value goes under "ZMEncrypString" here but under "zhiMaScore" in the
     * company variants.
     */
    public static String buildContactStatsJson(PasteEditView nameView, PasteEditView relationView, PasteEditView phoneView) {
        JSONObject json = new JSONObject();
        try {
            json.put("ASM_ContactName_stay_sec", nameView.getEditTime());
            json.put("ASM_ContactName_delete", nameView.isDelete() ? 1 : 0);
            json.put("ASM_ContactName_copy", nameView.isCopy() ? 1 : 0);
            json.put("ASM_ContactName_paste", nameView.isPaste() ? 1 : 0);
            json.put("ASM_ContactRelationShip_stay_sec", relationView.getEditTime());
            json.put("ASM_ContactRelationShip_select", 0);
            json.put("ASM_ContactRelationShip_default", 0);
            json.put("ASM_ContactPhone_stay_sec", phoneView.getEditTime());
            json.put("ASM_ContactPhone_delete", phoneView.isDelete() ? 1 : 0);
            json.put("ASM_ContactPhone_copy", phoneView.isCopy() ? 1 : 0);
            json.put("ASM_ContactPhone_paste", phoneView.isPaste() ? 1 : 0);
            json.put("ZMEncrypString", AppManager2.getInstance().getUserInfo().getZhiMaScore());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Writes into the caller's object, not a copy, so json is changed for the caller too. The
     * returned string holds every key json already had, with the sixteen company and contact keys
     * set or overwritten.
     */
    public static String buildCompanyContactJson(JSONObject json, PasteEditView companyView, PasteEditView nameView, PasteEditView relationView,
            PasteEditView phoneView) {
        try {
            json.put("ASM_company_stay_sec", companyView.getEditTime());
            json.put("ASM_company_delete", companyView.isDelete() ? 1 : 0);
            json.put("ASM_company_copy", companyView.isCopy() ? 1 : 0);
            json.put("ASM_company_paste", companyView.isPaste() ? 1 : 0);

            json.put("ASM_ContactName_stay_sec", nameView.getEditTime());
            json.put("ASM_ContactName_delete", nameView.isDelete() ? 1 : 0);
            json.put("ASM_ContactName_copy", nameView.isCopy() ? 1 : 0);
            json.put("ASM_ContactName_paste", nameView.isPaste() ? 1 : 0);
            json.put("ASM_ContactRelationShip_stay_sec", relationView.getEditTime());
            json.put("ASM_ContactRelationShip_select", 0);
            json.put("ASM_ContactRelationShip_default", 0);
            json.put("ASM_ContactPhone_stay_sec", phoneView.getEditTime());
            json.put("ASM_ContactPhone_delete", phoneView.isDelete() ? 1 : 0);
            json.put("ASM_ContactPhone_copy", phoneView.isCopy() ? 1 : 0);
            json.put("ASM_ContactPhone_paste", phoneView.isPaste() ? 1 : 0);
            json.put("zhiMaScore", AppManager2.getInstance().getUserInfo().getZhiMaScore());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Combines the earlier snapshot in from with the views' current state and writes the result
     * into to. Stay times add up, and each delete, copy or paste flag is sticky. from must hold
     * every key read here: getInt throws on a missing or non-numeric key, the catch logs it, and
     * to keeps only the keys written before that point.
     */
    public static String mergeCompanyContactJson(JSONObject from, JSONObject to, PasteEditView companyView, PasteEditView nameView,
            PasteEditView relationView, PasteEditView phoneView) {
        try {
            // Example: from holds 12 and the view now reports 5, so 17 is stored.
            to.put("ASM_company_stay_sec", from.getInt("ASM_company_stay_sec") + companyView.getEditTime());
            // Works as a logical OR: a stored 1 stays 1, a stored 0 with isDelete true gives 1,
            // and both off gives 0.
            to.put("ASM_company_delete", from.getInt("ASM_company_delete") == 1 ? 1 : companyView.isDelete() ? 1 : 0);
            to.put("ASM_company_copy", from.getInt("ASM_company_copy") == 1 ? 1 : companyView.isCopy() ? 1 : 0);
            to.put("ASM_company_paste", from.getInt("ASM_company_paste") == 1 ? 1 : companyView.isPaste() ? 1 : 0);

            to.put("ASM_ContactName_stay_sec", from.getInt("ASM_ContactName_stay_sec") + nameView.getEditTime());
            to.put("ASM_ContactName_delete", from.getInt("ASM_ContactName_delete") == 1 ? 1 : nameView.isDelete() ? 1 : 0);
            to.put("ASM_ContactName_copy", from.getInt("ASM_ContactName_copy") == 1 ? 1 : nameView.isCopy() ? 1 : 0);
            to.put("ASM_ContactName_paste", from.getInt("ASM_ContactName_paste") == 1 ? 1 : nameView.isPaste() ? 1 : 0);
            to.put("ASM_ContactRelationShip_stay_sec", from.getInt("ASM_ContactRelationShip_stay_sec") + relationView.getEditTime());
            // Relationship select and default are reset to 0 rather than taken from from.
            to.put("ASM_ContactRelationShip_select", 0);
            to.put("ASM_ContactRelationShip_default", 0);
            to.put("ASM_ContactPhone_stay_sec", from.getInt("ASM_ContactPhone_stay_sec") + phoneView.getEditTime());
            to.put("ASM_ContactPhone_delete", from.getInt("ASM_ContactPhone_delete") == 1 ? 1 : phoneView.isDelete() ? 1 : 0);
            to.put("ASM_ContactPhone_copy", from.getInt("ASM_ContactPhone_copy") == 1 ? 1 : phoneView.isCopy() ? 1 : 0);
            to.put("ASM_ContactPhone_paste", from.getInt("ASM_ContactPhone_paste") == 1 ? 1 : phoneView.isPaste() ? 1 : 0);
            // The score is read again from the current user info, not carried over from from.
            to.put("zhiMaScore", AppManager2.getInstance().getUserInfo().getZhiMaScore());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return to.toString();
    }
}
