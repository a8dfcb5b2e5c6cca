package com.zalmedex.bento;

import com.zalmedex.bento.api.Publisher;

/**
 * The Bento singleton: the one Publisher that the app, the receivers and every subscriber use.
 */
public class Bento extends Publisher
{
    private static Bento instance;

    protected Bento()
    {
    }

    public static Bento getInstance()
    {
        // Created on the first call and reused for the rest of the process.
        if (instance == null)
        {
            instance = new Bento();
        }
        return instance;
    }
}
