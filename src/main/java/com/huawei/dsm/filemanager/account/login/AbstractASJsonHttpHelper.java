/*
 * Collects an HTTP response body into memory, decodes it as UTF-8 and passes it to the subclass's
 * parseJson, whose return value becomes the request result. The base class's sendHttpRequest
 * reaches this through doParseOperate when no ResponseParser is supplied, after any gzip or
 * deflate wrapping has been removed.
 */
package com.huawei.dsm.filemanager.account.login;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public abstract class AbstractASJsonHttpHelper extends
        AbstractHttpHelperJsonForAs
{

    private Object getJsonResponse(InputStream inputStream, long length)
    {
        Object result = null;

        byte[] buffer = new byte[20480];
        int len = -1;
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        try
        {
            while ((len = inputStream.read(buffer)) != -1)
            {
                output.write(buffer, 0, len);
            }
            // Decoding only after the whole body is buffered keeps a multi-byte UTF-8 character
            // that straddles two reads intact.
            result = parseJson(new String(output.toByteArray(), "UTF-8"));
        }
        catch (IOException e)
        {
            // a read failure yields a null result
        }
        finally
        {
            if (output != null)
            {
                try
                {
                    output.close();
                }
                catch (IOException e)
                {
                    // ignored
                }
            }
        }
        return result;
    }

    @Override
    Object doParseOperate(InputStream inputStream, int contentLengthSize)
    {
        return getJsonResponse(inputStream, contentLengthSize);
    }
    
    protected abstract Object parseJson(String jsonString);
}
