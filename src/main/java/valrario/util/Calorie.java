/*
 * Estimates calories from an hourly basal rate and a MET factor. CalculateBMR must run first: it
 * stores the rate in static fBMR, and GetCalorie returns 0 until that is set. GetCalorie picks a
 * MET from the sport type code, and for some types from speed bands, then multiplies rate, MET and
 * duration. Both fields are static, so every caller shares them and each call overwrites them.
 */
package valrario.util;

public class Calorie {
	/**
	 * Hourly basal rate from the last CalculateBMR call, where 0 means not yet computed.
	 */
	public static float fBMR = 0;
	/**
	 * MET used by the last GetCalorie call that got past the fBMR check.
	 */
	public static float fmet = 0;
	
	/**
	 * The male and female branches use separate coefficients on weight, height and age, and the
	 * daily result is divided by 24. For example, male with 70, 175, 30 gives 962.5 + 875 - 202.8
	 * + 66 = 1700.7 per day, about 70.86 per hour.
	 */
	public static void CalculateBMR(boolean bMale, int nWeight, int nHeight, int nAge)
	{
        if (bMale)
        {
        	fBMR = (float)(13.75 * nWeight + 5.0 * nHeight - 6.76 * nAge + 66);
        }
        else
        {
        	fBMR = (float)(9.56 * nWeight + 1.85 * nHeight - 4.68 * nAge + 655);

        }
        fBMR = fBMR / 24.0f;
        
	}
	
	/**
	 * Types not listed below keep the 1.2 default. Speed bands use <=, so a value exactly on a
	 * boundary takes the lower band.
	 */
	public static float GetCalorie(int nSportType, float fSpeed, float fSecond)
	{
		float fMET = 1.2f;  //PAR默认为1.2
        // Returning here also leaves fmet unchanged.
        if (fBMR == 0)
        {
            return 0;
        }
        /* metabolic equivalents (METs) by sport type and speed */

        if (nSportType == 3)
        {
            // Type 3 example: speed 8 gives 6.0, 8.1 gives 9.0, and anything above 19.2 gives
            // 19.8.
            if (fSpeed <= 8)
            {
                fMET = 6.0f;
            }
            else if (fSpeed <= 9.6)
            {
                fMET = 9.0f;
            }
            else if (fSpeed <= 11.2)
            {
                fMET = 10.5f;
            }
            else if (fSpeed <= 12.8)
            {
                fMET = 11.5f;
            }
            else if (fSpeed <= 14.4)
            {
                fMET =12.3f;
            }
            else if (fSpeed <= 16)
            {
                fMET = 14.5f;
            }
            else if (fSpeed <= 17.6)
            {
                fMET = 16.0f;
            }
            else if (fSpeed <= 19.2)
            {
                fMET = 19.0f;
            }
            else
            {
                fMET = 19.8f;
            }
        }
        else if (nSportType == 7)
        {
            if(fSpeed <= 10)
            {
                fMET =  4.0f;
            }
            else if (fSpeed <= 20)
            {
                fMET = 5.0f;
            }
            else
            {
                fMET = 6.0f;
            }
        }
        else if (nSportType == 8)
        {
            if (fSpeed <= 9)
            {
                fMET = 3.5f;
            }
            else if (fSpeed <= 15)
            {
                fMET = 5.0f;
            }
            else if (fSpeed <= 20)
            {
                fMET = 6.0f;
            }
            else if (fSpeed <= 23)
            {
                fMET = 8.0f;
            }
            else if (fSpeed <= 26)
            {
                fMET = 10.0f;
            }
            else if (fSpeed <= 31)
            {
                fMET = 12.0f;
            }
            else
            {
            	fMET = 16.0f;
            }
            
        }
        else if (nSportType == 9)
        {
            // Uses the same speed bands as type 8, with every MET exactly 1.2 times type 8's, from
            // 4.2 to 19.2.
            if (fSpeed <= 9)
            {
            	fMET = 4.2f;
            }
            else if (fSpeed <= 15)
            {
                fMET = 6.0f;
            }
            else if (fSpeed <= 20)
            {
                fMET = 7.2f;
            }
            else if (fSpeed <= 23)
            {
                fMET = 9.6f;
            }
            else if (fSpeed <= 26)
            {
                fMET = 12.0f;
            }
            else if (fSpeed <= 31)
            {
                fMET = 14.4f;
            }
            else
            {
            	fMET = 19.2f;
            }
        }
        else if (nSportType == 10)
        {
            // Types 10 and 11 share their bands up to 5.12. Above that, type 10 stays at 4.3 while
            // type 11 rises from 4.3 to 8.0.
            if (fSpeed <= 3.2)
            {
                fMET = 2.0f;
            }
            else if (fSpeed <= 4)
            {
                fMET = 3.0f;
            }
            else if (fSpeed <= 5.12)
            {
                fMET = 3.5f;
            }
            else
            {
                fMET = 4.3f;
            }
        }
        else if (nSportType == 11)
        {
            if (fSpeed <= 3.2)
            {
                fMET = 2.0f;
            }
            else if (fSpeed <= 4)
            {
                fMET = 3.0f;
            }
            else if (fSpeed <= 5.12)
            {
                fMET = 3.5f;
            }
            else if (fSpeed <= 5.6)
            {
                fMET = 4.3f;
            }
            else if (fSpeed <= 6.4)
            {
                fMET = 5.0f;
            }
            else if (fSpeed <= 7.2)
            {
                fMET = 7.0f;
            }
            else
            {
                fMET = 8.0f;
            }
        }
        else if (nSportType == 13)
        {
            // Most types from here on have a fixed MET whatever the speed, and type 14 is the one
            // banded exception.
            fMET = 6.5f;
        }
        else if (nSportType == 30)
        {
            fMET = 9;
        }
        else if (nSportType == 31)
        {
            fMET =  7.0f;
        }
        else if (nSportType == 32)
        {
            fMET =  5.0f;
        }
        else if (nSportType == 14)
        {
            // Type 14 bands: up to 4 gives 3.0, up to 6 gives 4.0, and above 6 gives 5.0.
            if (fSpeed <= 4)
            {
                fMET = 3.0f;
            }
            else if (fSpeed <= 6)
            {
                fMET = 4.0f;
            }
            else
            {
                fMET = 5.0f;
            }
        }
        else if (nSportType == 15)
        {
            fMET = 6.0f;
        }
        else if (nSportType == 17)
        {
            fMET = 5.0f;
        }
        else if (nSportType == 18)
        {
            fMET = 4.0f;
        }
        else if (nSportType == 19)
        {
            fMET = 7.0f;
        }
        else if (nSportType == 20)
        {
            fMET = 6.0f;
        }
        else if (nSportType == 21)
        {
            fMET = 8.0f;
        }
        else if (nSportType == 22)
        {
            fMET = 7.0f;
        }
        else if (nSportType == 25)
        {
            fMET = 4.0f;

        }
        else if (nSportType == 24)
        {
            fMET = 10.0f;

        }
        else if (nSportType == 23)
        {
            fMET = 7.0f;
        }
        else if (nSportType == 26)
        {
            fMET = 3.5f;
        }
        else if (nSportType == 27)
        {
            fMET = 10.0f;
        }

        if (fMET < 1.2)
        {
            fMET = 1.2f;
        }
        
        // Hourly rate times MET times hours. With 70.86 per hour, type 3 at speed 10 (MET 10.5)
        // for 1800 s gives 70.86 × 10.5 × 0.5 ≈ 372.
        float f = (float) (fBMR*fMET*fSecond/3600);
        fmet = fMET;
        return f;
	}
}
