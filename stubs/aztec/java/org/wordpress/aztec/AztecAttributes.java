// Stand-in for the Aztec editor's AztecAttributes (org.wordpress.aztec), which no registry serves: the HTML attributes
// of a span (SAX attributes, so addAttribute/getValue work as the app calls them).
package org.wordpress.aztec;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.AttributesImpl;

public class AztecAttributes extends AttributesImpl {
    public AztecAttributes() {
    }

    public AztecAttributes(Attributes attributes) {
        super(attributes);
    }

    /** Sets the attribute called name, adding it when missing. */
    public void setValue(String name, String value) {
        int index = getIndex(name);
        if (index < 0) {
            addAttribute("", name, name, "CDATA", value);
        } else {
            setValue(index, value);
        }
    }
}
