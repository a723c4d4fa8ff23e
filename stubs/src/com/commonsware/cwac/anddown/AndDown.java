/*
 * Stand-in for the CWAC AndDown library, which no registry here serves: it turns Markdown into
 * HTML by handing the text on to org.commonmark. Inline HTML passes through unchanged.
 */
package com.commonsware.cwac.anddown;

import org.commonmark.parser.Parser;
import org.commonmark.renderer.html.HtmlRenderer;

public class AndDown {

    public String markdownToHtml(String raw) {
        return HtmlRenderer.builder().build().render(Parser.builder().build().parse(raw));
    }
}
