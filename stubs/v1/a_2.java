// Stand-in for Codename One's XML Element (obfuscated v1.a_2); hands on to a DOM element and
// iterates over its child elements.
package v1;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class a_2 implements Iterable<a_2> {
    private final Element element;

    a_2(Element element) {
        this.element = element;
    }

    /**
     * getAttribute: null when the attribute is absent.
     */
    public String c(String name) {
        return element.hasAttribute(name) ? element.getAttribute(name) : null;
    }

    @Override
    public Iterator<a_2> iterator() {
        List<a_2> children = new ArrayList<>();
        NodeList nodes = element.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
            if (node instanceof Element) {
                children.add(new a_2((Element) node));
            }
        }
        return children.iterator();
    }
}
