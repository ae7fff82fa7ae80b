/*
 * Holds public fields for a name, a picture, a number, a guid, an int accValue and a score string,
 * plus bitmap and drawable; strings and images start null, and accValue starts at 0.
 */
package com.solnonia.challenge;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public class Challenge_InsideSort_Struct
{
    public String   m_String_name                           = null;
    public String   m_String_pic                            = null;
    public String   m_String_number                         = null;
    public String   m_String_guid                           = null;
    public int      m_int_accValue;
    public String   m_String_score                          = null;
    public Bitmap   m_Bitmap                                = null;
    public Drawable m_Drawable                              = null;
    public boolean  m_boolean_getPicture                    = false;
    
    public Challenge_InsideSort_Struct ()
    {
        
    }
}
