/*
 * Turns a fetched page's HTML into the map the viewer screens read. Jsoup parses it against the
 * page url in params[0], so absUrl can resolve relative src and href values, and the selectors in
 * params pick the nodes. Each call builds a fresh map and leaves out any key it cannot fill.
 */
package com.ixsator.parser;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * The app's parser engine: picks pictures and articles out of web pages with CSS selectors.
 * params[0] is the page's url (the base of relative links), params[1] its charset, and the
 * selectors follow. A page where the selector finds nothing gives an empty map.
 */
public class JsoupParserEngine implements IParserEngine {

    /**
     * params[2] selects the picture, params[3] its caption, params[4] the links to the gallery's
     * pages. KEY_IMG_BEAN holds [picture url, caption]; KEY_IMG_URL the page urls in document order,
     * each once, this page first.
     */
    @Override
    public Map<String, Object> parserImg(String[] params, String htmlstr) {
        Map<String, Object> map = new HashMap<>();
        Document doc = Jsoup.parse(htmlstr, params[0]);
        Element img = doc.selectFirst(params[2]);
        if (img == null) {
            return map;
        }
        Element caption = doc.selectFirst(params[3]);
        // A missing caption gives an empty string, so the list always has two entries; absUrl
        // itself gives an empty string when src is absent or cannot be resolved.
        map.put(KEY_IMG_BEAN, Arrays.asList(img.absUrl("src"), caption == null ? "" : caption.text()));
        // LinkedHashSet keeps first-seen order and drops repeats, so a pager link repeated at top
        // and bottom, or a link equal to params[0], appears once.
        Set<String> urls = new LinkedHashSet<>();
        urls.add(params[0]);
        for (Element link : doc.select(params[4])) {
            String href = link.absUrl("href");
            // Links whose href is missing or cannot be resolved give empty strings and are
            // skipped.
            if (!href.isEmpty()) {
                urls.add(href);
            }
        }
        map.put(KEY_IMG_URL, new ArrayList<>(urls));
        return map;
    }

    /** params[2] selects the article; KEY_NEW_INFO holds its HTML. */
    @Override
    public Map<String, Object> parserNew(String[] params, String htmlstr) {
        Map<String, Object> map = new HashMap<>();
        // The map here is either empty or holds only KEY_NEW_INFO, the inner HTML of the first
        // match.
        Element article = Jsoup.parse(htmlstr, params[0]).selectFirst(params[2]);
        if (article != null) {
            map.put(KEY_NEW_INFO, article.html());
        }
        return map;
    }
}
