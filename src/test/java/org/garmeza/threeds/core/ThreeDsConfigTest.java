package org.garmeza.threeds.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.garmeza.threeds.core.exceptions.InvalidInputException;
import org.junit.Test;

/** The 3-D Secure SDK's configuration: its parameters and the checks on what the host hands in. */
public class ThreeDsConfigTest {

    @Test
    public void parametersAreKeptWithoutCaseAreNotOverwrittenAndMustBeGiven() {
        ConfigParameters config = new ConfigParameters();
        config.setParameter(null, "Api_Key", "k1");
        assertEquals("k1", config.getParameter("DEFAULT", "api_key"));

        assertThrows(InvalidInputException.class, () -> config.setParameter(null, "API_KEY", "k2"));
        assertEquals("k1", config.getParameter(null, "api_key"));

        assertEquals("k1", config.removeParameter(null, "api_key"));
        config.setParameter(null, "api_key", "k2");
        assertEquals("k2", config.getParameter(null, "api_key"));

        assertThrows(InvalidInputException.class, () -> new ConfigParameters().setParameter("g", null, "v"));
        assertThrows(InvalidInputException.class, () -> new ConfigParameters().setParameter("g", "n", null));
    }
}
