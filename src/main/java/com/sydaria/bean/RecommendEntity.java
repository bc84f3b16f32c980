/*
 * Recommendation item with images, subject, description and link; list nests more items of the
 * same shape.
 */
package com.sydaria.bean;

import java.io.Serializable;
import java.util.List;

public class RecommendEntity implements Serializable{
	public List<String> imgs;
	public String subject;
	public String description;
	public String url;
	public List<RecommendEntity> list;
}
