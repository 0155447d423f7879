package unnamed;

/**
 * A menu, config or ad document that is not well-formed XML.
 */
public final class XmlParseException extends Exception {
    /**
     * Carries only the message of the kXML error, not the error itself.
     */
    public XmlParseException(String message) {
        super(message);
    }
}
