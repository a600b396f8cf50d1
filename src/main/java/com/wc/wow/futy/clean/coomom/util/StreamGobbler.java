/*
 * A thread that reads an InputStream line by line until the end of the stream, discards every
 * line, and then closes the stream. It suits a stream whose content must be drained but not kept.
 * The constructor is package-private, so only code in this package creates one.
 */
package com.wc.wow.futy.clean.coomom.util;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class StreamGobbler extends Thread 
{
    InputStream stream;
    String tag;

    StreamGobbler(InputStream stream, String tag) 
    {
        this.stream = stream;
        this.tag = tag;
    }

    @Override
    public final void run() 
    {
        try 
        {
            BufferedReader reader = new BufferedReader(
				new InputStreamReader(stream));
            String line;
            // The loop body is empty on purpose: lines are read only to reach the end, where
            // readLine returns null.
            while ((line = reader.readLine()) != null)
            {}
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally 
		{
            // The finally block closes the stream whether reading finished or failed. Errors from
            // close are ignored.
            if (stream != null) 
			{
                try 
				{
                    stream.close();
                } catch (Exception ignored) {}
            }
        }
    }
}
