/*
 * Unchecked exception adding only a fixed serialization version to RuntimeException.
 */
package jp.talrolor.GameHelper;

public class GamesClientNotConnectedException
        extends RuntimeException {
    private static final long serialVersionUID = 1L;
}
