/*
 * Defines a parser that turns request parameters and raw HTML into a map read through the key
 * constants below.
 */
package com.ixsator.parser;

import java.util.Map;

public interface IParserEngine {
	public static final String KEY_IMG_BEAN = "imgs_bean";
	public static final String KEY_IMG_URL = "imgs_url";
	public static final String KEY_NEW_INFO= "news_info";

	public Map<String, Object> parserImg(String[] params, String htmlstr);

	public Map<String, Object> parserNew(String[] params, String htmlstr) ;
}
