// Stand-in for Codename One's XMLParser (obfuscated v1.c_2); hands on to the JDK's XML parser.
package v1;

import java.io.IOException;
import java.io.Reader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.xml.sax.InputSource;

public class c_2 {

    /**
     * parse(Reader): the root element.
     */
    public a_2 m(Reader source) throws IOException {
        try {
            return new a_2(DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(source)).getDocumentElement());
        } catch (javax.xml.parsers.ParserConfigurationException | org.xml.sax.SAXException e) {
            throw new IOException(e);
        }
    }
}
