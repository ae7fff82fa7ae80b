/*
 * Holds public fields for a name, an image URL, a guid, a check flag and picture data; callers
 * read and write them directly.
 */
package com.solnonia.challenge;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public class Challenge_InsideFriend_Struct
{
    public Drawable m_Drawable;
    public Bitmap m_Bitmap;
    public String m_String_name                 = null;
    public String m_String_imageUrl             = null;
    public String m_String_guid                 = null;
    public boolean m_boolean_check              = false;
    public boolean m_boolean_getPicture         = false;
    
    public Challenge_InsideFriend_Struct ()
    {
        
    }
}
