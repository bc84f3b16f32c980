/*
 * Serializable record for one talk entry with public fields; img begins as an empty list, so code
 * can iterate it before any value is assigned.
 */
package com.sydaria.bean.community;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TalkItem implements Serializable{
    private static final long serialVersionUID = -1679553545397839460L;
    public String qid;
    public int talkid;
    public String title;
    public String hits;
    public String tnum;
    public String description;
    public String imgnum;
    public List<String> img = new  ArrayList<String>();
    public String url;
    
}
