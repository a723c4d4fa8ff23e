/*
 * Shows a static about screen. A block of HTML-formatted terms, license text and open-source
 * notices goes through a Markdown converter and is then turned into styled text by Html.fromHtml.
 * Image tags in that text are resolved by the inner ImageGetter. Links become tappable once the
 * text is set, and no state is kept beyond the view.
 */
package com.jallelin.projectpoacher;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.commonsware.cwac.anddown.AndDown;

public class AboutActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById call below; otherwise the lookup finds no
        // view and setText fails.
        setContentView(R.layout.activity_about);

        // GUI setup
        AndDown ad = new AndDown();
        // The text is built in two stages. Markdown treats the embedded tags as inline HTML, so
        // they pass through, and its blank lines become paragraph breaks in the MIT section.
        // Html.fromHtml then parses the result into spans.
        TextView aboutText = (TextView) findViewById(R.id.aboutTextDescription);
        // The single img tag's source name is not a file path. It is the key that getDrawable
        // matches to load a bundled drawable, so renaming it here needs the same change in
        // ImageGetter.
        aboutText.setText(Html.fromHtml(ad.markdownToHtml("<b>Project Poacher Mobile App</b>\n" +
                        "<p>Any of the content on the FieldCo Project Poacher App, including but not limited to; digital images, texts, audio and video recordings, is to be solely for personal use. Users must agree to follow these conditions of use on a personal basis:</p>\n" +
                        "&nbsp;&nbsp;&nbsp;&nbsp;• Materials may not be used for any commercial purpose without prior written permission from FieldCo.<br>\n" +
                        "&nbsp;&nbsp;&nbsp;&nbsp;• Materials may not be re-published in print or electronic form without prior written permission from FieldCo.<br>\n"+
                        "&nbsp;&nbsp;&nbsp;&nbsp;• Materials may not be mounted on an additional server for public or commercial use, or for use by a set of subscribers without prior written permission from FieldCo.<br>\n" +
                        "<br>\n" +
                        "<img src=\"pp.jpg\" />\n"+
                        "<p>Please read the following agreement before using this software. If you do not agree to the terms of this agreement, do not use the software and remove all the copies of it.</p>\n" +
                        "<br>\n" +
                        "<p>LICENSE AGREEMENT</p>\n" +
                        "<p>Project Poacher is provided as FREEWARE for non-commercial use (at home).</p>\n" +
                        "<p>Project Poacher may be freely distributed provided the distribution package is not modified.</p>\n" +
                        "<br>\n" +
                        "<p>LIMITED WARRANTY</p>\n" +
                        "<p>THIS PROGRAM AND ACCOMPANYING WRITTEN MATERIALS ARE PROVIDED \"AS IS\" WITHOUT WARRANTIES OF ANY KIND, EITHER EXPRESS OR IMPLIED, INCLUDING, BUT NOT LIMITED TO THE IMPLIED WARRANTIES OF MERCHANTABILITY OR FITNESS FOR A PARTICULAR PURPOSE. NEITHER THE AUTHOR NOR ANYONE ELSE WHO HAS BEEN INVOLVED IN THE CREATION, PRODUCTION OR DELIVERY OF THIS PRODUCT SHALL BE LIABLE FOR ANY DIRECT, INDIRECT, CONSEQUENTIAL OR INCIDENTAL DAMAGES ARISING OUT OF THE USE OR INABILITY TO USE SUCH PRODUCT EVEN IF THE AUTHOR HAS BEEN ADVISED OF THE POSSIBILITY OF SUCH DAMAGES.</p>\n" +
                        "<br>\n" +
                        "<p>© 2017 FieldCo - Example Countryside Society\n" +
                        "<br>Registered Office: 1 Example Street, Exampletown, EX1 1AA - Registered Society No.: 00000R \n"+
                        "<br><br>All rights reserved. \n"+
                        "<br><br><a href=\"http://www.fieldco.example\">http://www.fieldco.example</a></p><br>" +
                        "<p>OPEN SOURCE LICENSES</p>\n" +
                        "<p>CWAC-Anddown - The Apache License 2.0 - <a href=\"http://www.apache.org/licenses/LICENSE-2.0\">http://www.apache.org/licenses/LICENSE-2.0</a></p>\n" +
                        "<br><p>WizarDroid - The MIT License</p>\n" +
                        "Permission is hereby granted, free of charge, to any person obtaining a copy of this software and associated documentation files (the \"Software\"), \n" +
                        "to deal in the Software without restriction, including without limitation the rights to use, copy, modify, merge, publish, distribute, sublicense, \n" +
                        "and/or sell copies of the Software, and to permit persons to whom the Software is furnished to do so, subject to the following conditions:\n" +
                        "\n" +
                        "The above copyright notice and this permission notice shall be included in all copies or substantial portions of the Software.\n" +
                        "\n" +
                        "THE SOFTWARE IS PROVIDED \"AS IS\", WITHOUT WARRANTY OF ANY KIND, EXPRESS OR IMPLIED, \n" +
                        "INCLUDING BUT NOT LIMITED TO THE WARRANTIES OF MERCHANTABILITY, FITNESS FOR A \n" +
                        "PARTICULAR PURPOSE AND NONINFRINGEMENT. IN NO EVENT SHALL THE AUTHORS OR COPYRIGHT \n" +
                        "HOLDERS BE LIABLE FOR ANY CLAIM, DAMAGES OR OTHER LIABILITY, WHETHER IN AN ACTION \n" +
                        "OF CONTRACT, TORT OR OTHERWISE, ARISING FROM, OUT OF OR IN CONNECTION WITH THE \n" +
                        "SOFTWARE OR THE USE OR OTHER DEALINGS IN THE SOFTWARE.")
                , new ImageGetter(), null));
        // Without LinkMovementMethod the anchor spans would be drawn as links but would not
        // respond to taps.
        aboutText.setMovementMethod(LinkMovementMethod.getInstance());

    }

    /**
     * Resolves img sources for Html.fromHtml. It is an inner class so that it can call the
     * activity's getResources().
     */
    private class ImageGetter implements Html.ImageGetter {

        @Override
        public Drawable getDrawable(String source) {
            // Any source other than the known name leaves this null, and Html.fromHtml receives no
            // drawable for that tag.
            Drawable drawable = null;

            if (source.equals("pp.jpg")) {
                drawable = getResources().getDrawable(R.drawable.titlebarlogo);
                // Bounds must be set, because a drawable's default bounds are empty and it would
                // draw at zero size. Integer division rounds down, so a 401x120 image is shown at
                // 200x60.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth()/2, drawable.getIntrinsicHeight()/2);
                // Make it 50% of full size for display.
            }

            return drawable;
        }

    }
}
