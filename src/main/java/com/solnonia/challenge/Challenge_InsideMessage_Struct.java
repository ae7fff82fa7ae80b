/*
 * Holds public fields for a user guid, icon and name, a message text and a date, plus picture
 * data; every field starts as null or false.
 */
package com.solnonia.challenge;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public class Challenge_InsideMessage_Struct
{
    public boolean      m_boolean_getPicture                    = false;
    public Bitmap       m_Bitmap                                = null;
    public Drawable     m_Drawable                              = null;
                   
    public String       m_String_userGuid                       = null;
    public String       m_String_userIcon                       = null;
    public String       m_String_userName                       = null;
    public String       m_String_message                       = null;
    public String       m_String_date                           = null;
    
    public Challenge_InsideMessage_Struct ()
    {
        
    }
}
