/*
 * Judges whether a stored workout target was met and announces workout figures through a
 * VoicePromptQueue and a modal dialog, reading live numbers from the application's shared
 * SportTracker. evaluateTarget reads the target from the "Target_PREF" preferences and snapshots
 * the tracker with refreshTargets. It then routes to onTargetWon or onTargetLost, which queue
 * opening prompts and hand off to buildResultText. Each of the three finishMode methods runs only
 * while the tracker's stateFlag is set. If prompts are still queued, such a call only records its
 * number in mode; otherwise it announces a figure against a target and then sets mode. showResult
 * later reads mode to pick its spoken and written summary, shows the dialog, and sets mode back to
 * -1.
 */
package app.target;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import androidx.fragment.app.Fragment;

import com.MySportsApplication;
import com.ixvinix.mhealth.R;
import com.view.MainScreen;

import app.api.SportTracker;
import app.dialog.MaterialThemedDialog;
import app.util2.WorkoutUtils;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;

import java.util.Arrays;

/**
 * The only state held here is mode. The tracker (serviceManager) and the prompt queue
 * (sensorManager) are fetched again from MySportsApplication.Companion.getOrCreate() at every use,
 * so each step sees the current objects.
 */
public final class TargetController {

    // Result type kept while queued voice prompts are still pending; -1 when none.
    public int mode = -1;

    /**
     * Being static, it needs no controller instance; the OK listener in showDialog delegates to
     * it, and which is ignored.
     */
    public static final void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Copies two live tracker figures into lapCounter and pausedLapCount. evaluateTarget and
     * buildResultText compare and speak those fields, so they work from one snapshot;
     * evaluateTarget calls this first.
     */
    public final void refreshTargets() {
        SportTracker sportTracker = MySportsApplication.Companion.getOrCreate().serviceManager;
        Intrinsics.checkNotNull(sportTracker);

        Intrinsics.checkNotNull(MySportsApplication.Companion.getOrCreate().serviceManager);
        // The (int) cast applies before the division, so elapsedCounter is converted and then
        // divided as an integer: 125900 becomes 125. lapCounter thus holds whole seconds, the unit
        // formatResult expects.
        sportTracker.lapCounter = (int) sportTracker.elapsedCounter / 1000;

        SportTracker sportTracker2 = MySportsApplication.Companion.getOrCreate().serviceManager;
        Intrinsics.checkNotNull(sportTracker2);

        Intrinsics.checkNotNull(MySportsApplication.Companion.getOrCreate().serviceManager);
        // The value from getPausedLapCount is used later as meters: evaluateTarget compares it
        // with the stored target scaled by 1000, and formatResult turns it into a distance.
        sportTracker2.pausedLapCount = sportTracker2.getPausedLapCount();
    }

    /**
     * Builds the time-and-distance text placed inside dialog messages, using the target_ok_1
     * pattern (hours, minutes, seconds) and the target_ok_2 pattern (one float). isSuccess only
     * picks the layout. When true, the time comes first and the distance is appended only while
     * isLapComplete() is false. When false, the distance comes first and the time always follows.
     */
    public final String formatResult(int timeInSeconds, int distanceMeters, boolean isSuccess) {
        String result;
        // Integer division splits the seconds: 3725 gives 1 hour, (3725 - 3600) / 60 = 2 minutes
        // and 125 - 120 = 5 seconds.
        int hours = timeInSeconds / 3600;
        int minutes = (timeInSeconds - (hours * 3600)) / 60;
        int seconds = (timeInSeconds - (hours * 3600)) - (minutes * 60);
        String timeText;

        // Adds 5 before dividing by 1000 in float: 1234 meters becomes 1.239 and 0 becomes 0.005.
        // How many decimals are shown depends on the target_ok_2 pattern.
        float distance = (distanceMeters + 5) / 1000.0f;

        if (isSuccess) {
            StringCompanionObject stringCompanionObject = StringCompanionObject.INSTANCE;
            String format = MySportsApplication.Companion.getOrCreate().getString(R.string.target_ok_1);
            Intrinsics.checkNotNullExpressionValue(format, "getString(...)");
            result = String.format(format, Arrays.copyOf(new Object[]{Integer.valueOf(hours), Integer.valueOf(minutes), Integer.valueOf(seconds)}, 3));
            Intrinsics.checkNotNullExpressionValue(result, "format(format, *args)");


            SportTracker sportTracker = MySportsApplication.Companion.getOrCreate().serviceManager;
            Intrinsics.checkNotNull(sportTracker);

            // Once the tracker reports the lap complete, the distance part is left out and the
            // text ends with the time alone.
            if (!sportTracker.isLapComplete()) {
                String format2 = MySportsApplication.Companion.getOrCreate().getString(R.string.target_ok_2);
                Intrinsics.checkNotNullExpressionValue(format2, "getString(...)");
                String distanceText = String.format(format2, Arrays.copyOf(new Object[]{Float.valueOf(distance)}, 1));
                Intrinsics.checkNotNullExpressionValue(distanceText, "format(format, *args)");
                result = result + distanceText;
            }
            return result;
        } else {
            StringCompanionObject stringCompanionObject = StringCompanionObject.INSTANCE;
            String format3 = MySportsApplication.Companion.getOrCreate().getString(R.string.target_ok_2);
            Intrinsics.checkNotNullExpressionValue(format3, "getString(...)");
            result = String.format(format3, Arrays.copyOf(new Object[]{Float.valueOf(distance)}, 1));
            Intrinsics.checkNotNullExpressionValue(result, "format(format, *args)");
            String format4 = MySportsApplication.Companion.getOrCreate().getString(R.string.target_ok_1);
            Intrinsics.checkNotNullExpressionValue(format4, "getString(...)");
            timeText = String.format(format4, Arrays.copyOf(new Object[]{Integer.valueOf(hours), Integer.valueOf(minutes), Integer.valueOf(seconds)}, 3));
            Intrinsics.checkNotNullExpressionValue(timeText, "format(format, *args)");
            return result + timeText;
        }
    }

    /**
     * The target kind comes from "Target Item Title" and must equal one of the two literal strings
     * tested below. Any other value, including the empty default, ends the method after the route
     * id is cleared and the snapshot is refreshed, with no prompt queued.
     */
    public final void evaluateTarget() {
        SharedPreferences sharedPreferences = MySportsApplication.Companion.getOrCreate().getSharedPreferences("Target_PREF", Context.MODE_PRIVATE);

        String targetType = sharedPreferences.getString("Target Item Title", "");

        // commit() writes the emptied route id synchronously before the evaluation continues.
        sharedPreferences.edit().putString("Target Route id", "").commit();

        // The stored float is scaled by 1000 to match pausedLapCount; the default 1.0 gives 1000,
        // and 2.5 gives 2500. The time limit defaults to 1800 and is compared with lapCounter in
        // seconds.
        int targetDistance = (int) (sharedPreferences.getFloat("Target Best Distance", 1.0f) * 1000);
        int targetTime = sharedPreferences.getInt("Target Best Time", 1800);

        // Must run before the comparisons, which read the snapshot fields rather than the live
        // counters.
        refreshTargets();
        // For a time target, onTargetLost(true) is chosen only when pausedLapCount is strictly
        // above targetDistance and lapCounter is below targetTime. With 1000 and 1800, a snapshot
        // of 1200 meters at 600 seconds gives onTargetLost(true), while 1000 meters at 600 seconds
        // gives onTargetWon(true).
        if (Intrinsics.areEqual(targetType, "Target Best Time")) {
            SportTracker sportTracker = MySportsApplication.Companion.getOrCreate().serviceManager;
            Intrinsics.checkNotNull(sportTracker);

            if (sportTracker.pausedLapCount > targetDistance) {
                SportTracker sportTracker2 = MySportsApplication.Companion.getOrCreate().serviceManager;
                Intrinsics.checkNotNull(sportTracker2);

                if (sportTracker2.lapCounter < targetTime) {
                    onTargetLost(true);
                    return;
                }
            }
            // Reached when either condition fails, including a distance exactly equal to
            // targetDistance or a time at or past targetTime.
            onTargetWon(true);
            return;
        }
        // A distance target passes false, so the text and prompts that follow take the
        // distance-first layout.
        if (Intrinsics.areEqual(targetType, "Target Best Distance")) {
            // Distance is only checked when there is no time limit or the limit has been reached.
            timeCheck:
            {
                // With targetTime 1800 and lapCounter 600, the break jumps straight to
                // onTargetWon(false). With lapCounter 1800, the distance test below runs.
                if (targetTime != 0) {
                    SportTracker sportTracker3 = MySportsApplication.Companion.getOrCreate().serviceManager;
                    Intrinsics.checkNotNull(sportTracker3);

                    if (sportTracker3.lapCounter < targetTime) {
                        break timeCheck;
                    }
                }
                SportTracker sportTracker4 = MySportsApplication.Companion.getOrCreate().serviceManager;
                Intrinsics.checkNotNull(sportTracker4);

                // Unlike the time branch, this test is inclusive: with targetDistance 1000, a
                // pausedLapCount of 1000 leads to onTargetLost(false) and 999 leads to
                // onTargetWon(false).
                if (sportTracker4.pausedLapCount >= targetDistance) {
                    onTargetLost(false);
                    return;
                }
            }
            // Reached both when the time limit is still ahead and when the distance stays below
            // targetDistance.
            onTargetWon(false);
        }
    }

    /**
     * Builds a modal with a single OK button on the context of the fragment that
     * MainScreen.instance reports as current. When no fragment is returned, null is passed as the
     * context. title may be null; showResult passes null.
     */
    public final void showDialog(String title, String message) {
        Fragment fragment = MainScreen.instance.getCurrentFragment();

        MaterialThemedDialog materialDlg = new MaterialThemedDialog(fragment != null ? fragment.requireContext() : null);
        // With cancelable off, back press and outside taps do not close the dialog; only the OK
        // listener dismisses it.
        materialDlg.setCancelable(false);
        materialDlg.setTitle(title);
        materialDlg.setMessage(message);
        materialDlg.setPositiveButton(MySportsApplication.Companion.getOrCreate().getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
            @Override // android.content.DialogInterface.OnClickListener
            public final void onClick(DialogInterface dialog, int which) {
                TargetController.dismissDialog(dialog, which);
            }
        });
        materialDlg.show();
    }

    /**
     * Announces the step count against targetValue and records mode 2 for showResult. stateFlag is
     * cleared before anything else, so a repeat call returns at the guard. While prompts are still
     * queued, nothing is spoken and only mode is set.
     */
    public final void finishMode2(int targetValue) {
        if (!MySportsApplication.Companion.getOrCreate().serviceManager.stateFlag) {
            return;
        }

        // Because the flag is cleared before the queue check, a call that only records mode still
        // uses up the single run.
        SportTracker sportTracker = MySportsApplication.Companion.getOrCreate().serviceManager;
        if (sportTracker != null) {
            sportTracker.stateFlag = false;
        }

        VoicePromptQueue voicePromptQueue = MySportsApplication.Companion.getOrCreate().sensorManager;
        Intrinsics.checkNotNull(voicePromptQueue);
        // Any pending entry defers the announcement; the queue is left untouched so the earlier
        // prompts stay intact.
        if (voicePromptQueue.queue.size() > 0) {
            mode = 2;
            return;
        }

        SportTracker sportTracker2 = MySportsApplication.Companion.getOrCreate().serviceManager;
        Intrinsics.checkNotNull(sportTracker2);

        // Both figures are read before clearQueue; elapsedCounter becomes whole seconds through
        // the same cast-then-divide as refreshTargets.
        int value = (int) sportTracker2.elapsedCounter / 1000;
        int stepCounter = WorkoutUtils.getStepCount();

        VoicePromptQueue voicePromptQueue2 = MySportsApplication.Companion.getOrCreate().sensorManager;
        if (voicePromptQueue2 != null) {
            voicePromptQueue2.clearQueue();
        }

        // The prompts go in this order: a sound, the step count as a number, a sound, the elapsed
        // duration, a sound, then targetValue as a number. Each enqueue pairs one of the queue's
        // kind fields with a value, and the order sets what is spoken.
        VoicePromptQueue voicePromptQueue3 = MySportsApplication.Companion.getOrCreate().sensorManager;
        if (voicePromptQueue3 != null) {
            Intrinsics.checkNotNull(MySportsApplication.Companion.getOrCreate().sensorManager);
            voicePromptQueue3.enqueue(voicePromptQueue3.modeSound, 28);
        }

        VoicePromptQueue voicePromptQueue4 = MySportsApplication.Companion.getOrCreate().sensorManager;
        if (voicePromptQueue4 != null) {
            Intrinsics.checkNotNull(MySportsApplication.Companion.getOrCreate().sensorManager);
            voicePromptQueue4.enqueue(voicePromptQueue4.modeNumber, stepCounter);
        }

        VoicePromptQueue voicePromptQueue5 = MySportsApplication.Companion.getOrCreate().sensorManager;
        if (voicePromptQueue5 != null) {
            Intrinsics.checkNotNull(MySportsApplication.Companion.getOrCreate().sensorManager);
            voicePromptQueue5.enqueue(voicePromptQueue5.modeSound, 26);
        }

        VoicePromptQueue voicePromptQueue6 = MySportsApplication.Companion.getOrCreate().sensorManager;
        if (voicePromptQueue6 != null) {
            Intrinsics.checkNotNull(MySportsApplication.Companion.getOrCreate().sensorManager);
            voicePromptQueue6.enqueue(voicePromptQueue6.modeDuration, value);
        }

        VoicePromptQueue voicePromptQueue7 = MySportsApplication.Companion.getOrCreate().sensorManager;
        if (voicePromptQueue7 != null) {
            Intrinsics.checkNotNull(MySportsApplication.Companion.getOrCreate().sensorManager);
            voicePromptQueue7.enqueue(voicePromptQueue7.modeSound, 27);
        }

        VoicePromptQueue voicePromptQueue8 = MySportsApplication.Companion.getOrCreate().sensorManager;
        if (voicePromptQueue8 != null) {
            Intrinsics.checkNotNull(MySportsApplication.Companion.getOrCreate().sensorManager);
            voicePromptQueue8.enqueue(voicePromptQueue8.modeNumber, targetValue);
        }
        VoicePromptQueue voicePromptQueue9 = MySportsApplication.Companion.getOrCreate().sensorManager;
        if (voicePromptQueue9 != null) {
            voicePromptQueue9.startPlayback();
        }

        // mode stays 2 until showResult reads it and resets it.
        mode = 2;
    }

    /**
     * Queues spoken results and returns the written summary. The summary is the challenge_ok text
     * followed by challenge_ok_1 (time target) or challenge_ok_2 (distance target), filled with
     * formatResult's output. It reads the snapshot fields, so refreshTargets must run first. It
     * does not clear the queue: onTargetWon and onTargetLost clear it and queue their opening
     * sounds, and this method appends the figures and starts playback. Both callers discard the
     * returned string.
     */
    public final String buildResultText(boolean isTimeTarget) {
        String string = MySportsApplication.Companion.getOrCreate().getString(R.string.challenge_ok);
        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");


        // The snapshot values are used as seconds and meters, matching formatResult's parameters.
        SportTracker sportTracker = MySportsApplication.Companion.getOrCreate().serviceManager;
        Intrinsics.checkNotNull(sportTracker);
        int elapsedSeconds = sportTracker.lapCounter;

        SportTracker sportTracker2 = MySportsApplication.Companion.getOrCreate().serviceManager;
        Intrinsics.checkNotNull(sportTracker2);
        int distanceMeters = sportTracker2.pausedLapCount;
        String message;
        // For a time target, the duration is spoken before the distance, and the distance only
        // while the lap is not complete, following formatResult's true layout.
        if (isTimeTarget) {
            VoicePromptQueue voicePromptQueue3 = MySportsApplication.Companion.getOrCreate().sensorManager;
            if(voicePromptQueue3 != null) {
                Intrinsics.checkNotNull(MySportsApplication.Companion.getOrCreate().sensorManager);
                voicePromptQueue3.enqueue(voicePromptQueue3.modeSound, 32);
            }
            VoicePromptQueue voicePromptQueue4 = MySportsApplication.Companion.getOrCreate().sensorManager;
            if (voicePromptQueue4 != null) {
                Intrinsics.checkNotNull(MySportsApplication.Companion.getOrCreate().sensorManager);
                voicePromptQueue4.enqueue(voicePromptQueue4.modeDuration, elapsedSeconds);
            }

            SportTracker sportTracker3 = MySportsApplication.Companion.getOrCreate().serviceManager;
            Intrinsics.checkNotNull(sportTracker3);

            if (!sportTracker3.isLapComplete()) {
                VoicePromptQueue voicePromptQueue5 = MySportsApplication.Companion.getOrCreate().sensorManager;
                if (voicePromptQueue5 != null) {
                    Intrinsics.checkNotNull(MySportsApplication.Companion.getOrCreate().sensorManager);
                    voicePromptQueue5.enqueue(voicePromptQueue5.modeDecimalDistance, distanceMeters);
                }
            }

            // isTimeTarget is passed straight through as formatResult's isSuccess, so time targets
            // get time-first text.
            StringCompanionObject stringCompanionObject = StringCompanionObject.INSTANCE;
            String format = MySportsApplication.Companion.getOrCreate().getString(R.string.challenge_ok_1);
            Intrinsics.checkNotNullExpressionValue(format, "getString(...)");
            message = String.format(format, Arrays.copyOf(new Object[]{formatResult(elapsedSeconds, distanceMeters, isTimeTarget)}, 1));
            Intrinsics.checkNotNullExpressionValue(message, "format(format, *args)");

        } else {
            // For a distance target, the distance is spoken first (skipped once the lap is
            // complete), then the duration. formatResult's false layout, by contrast, always
            // includes the distance in the text.
            VoicePromptQueue voicePromptQueue6 = MySportsApplication.Companion.getOrCreate().sensorManager;
            if (voicePromptQueue6 != null) {
                Intrinsics.checkNotNull(MySportsApplication.Companion.getOrCreate().sensorManager);
                voicePromptQueue6.enqueue(voicePromptQueue6.modeSound, 29);
            }

            SportTracker sportTracker4 = MySportsApplication.Companion.getOrCreate().serviceManager;
            Intrinsics.checkNotNull(sportTracker4);

            if (!sportTracker4.isLapComplete()) {
                VoicePromptQueue voicePromptQueue7 = MySportsApplication.Companion.getOrCreate().sensorManager;
                if (voicePromptQueue7 != null) {
                    Intrinsics.checkNotNull(MySportsApplication.Companion.getOrCreate().sensorManager);
                    voicePromptQueue7.enqueue(voicePromptQueue7.modeDecimalDistance, distanceMeters);
                }
            }
            VoicePromptQueue voicePromptQueue8 = MySportsApplication.Companion.getOrCreate().sensorManager;
            if (voicePromptQueue8 != null) {
                Intrinsics.checkNotNull(MySportsApplication.Companion.getOrCreate().sensorManager);
                voicePromptQueue8.enqueue(voicePromptQueue8.modeDuration, elapsedSeconds);
            }
            StringCompanionObject stringCompanionObject = StringCompanionObject.INSTANCE;

            String format = MySportsApplication.Companion.getOrCreate().getString(R.string.challenge_ok_2);
            Intrinsics.checkNotNullExpressionValue(format, "getString(...)");
            message = String.format(format, Arrays.copyOf(new Object[]{formatResult(elapsedSeconds, distanceMeters, isTimeTarget)}, 1));
            Intrinsics.checkNotNullExpressionValue(message, "format(format, *args)");
        }

        // The prefix is joined with no separator.
        String finalResult = string + message;

        // Playback starts last, so the caller's opening sounds and these result prompts play as
        // one sequence.
        VoicePromptQueue voicePromptQueue9 = MySportsApplication.Companion.getOrCreate().sensorManager;
        if (voicePromptQueue9 != null) {
            voicePromptQueue9.startPlayback();
        }

        return finalResult;

    }

    /**
     * Announces the distance covered against targetValue and records mode 0 for showResult. It
     * uses the same one-shot guard and deferral as finishMode2.
     */
    public final void finishMode0(int targetValue) {
        if (!MySportsApplication.Companion.getOrCreate().serviceManager.stateFlag) {
            return;
        }

        SportTracker sportTracker = MySportsApplication.Companion.getOrCreate().serviceManager;
        if (sportTracker != null) {
            sportTracker.stateFlag = false;
        }


        VoicePromptQueue voicePromptQueue = MySportsApplication.Companion.getOrCreate().sensorManager;
        Intrinsics.checkNotNull(voicePromptQueue);
        if (voicePromptQueue.queue.size() > 0) {
            mode = 0;
            return;
        }

        SportTracker sportTracker2 = MySportsApplication.Companion.getOrCreate().serviceManager;
        Intrinsics.checkNotNull(sportTracker2);

        // The distance comes fresh from getPausedLapCount, not from the snapshot field that
        // refreshTargets fills; both values are captured before clearQueue.
        int value = (int) sportTracker2.elapsedCounter / 1000;


        SportTracker sportTracker3 = MySportsApplication.Companion.getOrCreate().serviceManager;
        Intrinsics.checkNotNull(sportTracker3);

        int pausedLapCount = sportTracker3.getPausedLapCount();


        // The prompts go in this order: a sound, the current distance, a sound, the elapsed
        // duration, a sound, then targetValue.
        VoicePromptQueue voicePromptQueue2 = MySportsApplication.Companion.getOrCreate().sensorManager;
        if (voicePromptQueue2 != null) {
            voicePromptQueue2.clearQueue();
        }


        VoicePromptQueue voicePromptQueue3 = MySportsApplication.Companion.getOrCreate().sensorManager;
        if (voicePromptQueue3 != null) {
            Intrinsics.checkNotNull(MySportsApplication.Companion.getOrCreate().sensorManager);
            voicePromptQueue3.enqueue(voicePromptQueue3.modeSound, 5);
        }

        VoicePromptQueue voicePromptQueue4 = MySportsApplication.Companion.getOrCreate().sensorManager;
        if (voicePromptQueue4 != null) {
            Intrinsics.checkNotNull(MySportsApplication.Companion.getOrCreate().sensorManager);
            voicePromptQueue4.enqueue(voicePromptQueue4.modeDecimalDistance, pausedLapCount);
        }

        VoicePromptQueue voicePromptQueue5 = MySportsApplication.Companion.getOrCreate().sensorManager;
        if (voicePromptQueue5 != null) {
            Intrinsics.checkNotNull(MySportsApplication.Companion.getOrCreate().sensorManager);
            voicePromptQueue5.enqueue(voicePromptQueue5.modeSound, 26);
        }
        VoicePromptQueue voicePromptQueue6 = MySportsApplication.Companion.getOrCreate().sensorManager;
        if (voicePromptQueue6 != null) {
            Intrinsics.checkNotNull(MySportsApplication.Companion.getOrCreate().sensorManager);
            voicePromptQueue6.enqueue(voicePromptQueue6.modeDuration, value);
        }


        VoicePromptQueue voicePromptQueue7 = MySportsApplication.Companion.getOrCreate().sensorManager;
        if (voicePromptQueue7 != null) {
            Intrinsics.checkNotNull(MySportsApplication.Companion.getOrCreate().sensorManager);
            voicePromptQueue7.enqueue(voicePromptQueue7.modeSound, 27);
        }

        // targetValue is queued as modeDecimalDistance, the same kind as the current distance, so
        // it should be in the unit getPausedLapCount returns. finishMode1 uses modeDuration and
        // finishMode2 uses modeNumber instead.
        VoicePromptQueue voicePromptQueue8 = MySportsApplication.Companion.getOrCreate().sensorManager;
        if (voicePromptQueue8 != null) {
            Intrinsics.checkNotNull(MySportsApplication.Companion.getOrCreate().sensorManager);
            voicePromptQueue8.enqueue(voicePromptQueue8.modeDecimalDistance, targetValue);
        }

        VoicePromptQueue voicePromptQueue9 = MySportsApplication.Companion.getOrCreate().sensorManager;
        if (voicePromptQueue9 != null) {
            voicePromptQueue9.startPlayback();
        }

        mode = 0;
    }

    /**
     * Clears anything queued and queues two sounds, then lets buildResultText append the figures
     * and start playback; the text it builds is not used here.
     */
    public final void onTargetWon(boolean isTimeTarget) {

        VoicePromptQueue voicePromptQueue = MySportsApplication.Companion.getOrCreate().sensorManager;
        if(voicePromptQueue != null) {
            voicePromptQueue.clearQueue();
        }

        // The first sound matches onTargetLost and resetRun; only the second sound differs from
        // onTargetLost (30 here, 31 there).
        VoicePromptQueue voicePromptQueue2 = MySportsApplication.Companion.getOrCreate().sensorManager;
        if(voicePromptQueue2 != null) {
            Intrinsics.checkNotNull(MySportsApplication.Companion.getOrCreate().sensorManager);
            voicePromptQueue2.enqueue(voicePromptQueue2.modeSound, 1);
        }

        VoicePromptQueue voicePromptQueue3 = MySportsApplication.Companion.getOrCreate().sensorManager;
        if(voicePromptQueue3 != null) {
            Intrinsics.checkNotNull(MySportsApplication.Companion.getOrCreate().sensorManager);
            voicePromptQueue3.enqueue(voicePromptQueue3.modeSound, 30);
        }
        buildResultText(isTimeTarget);
    }

    /**
     * Identical to onTargetWon apart from the second sound, so buildResultText adds the same
     * spoken figures for both outcomes.
     */
    public final void onTargetLost(boolean isTimeTarget) {

        VoicePromptQueue voicePromptQueue = MySportsApplication.Companion.getOrCreate().sensorManager;
        if(voicePromptQueue != null) {
            voicePromptQueue.clearQueue();
        }

        VoicePromptQueue voicePromptQueue2 = MySportsApplication.Companion.getOrCreate().sensorManager;
        if(voicePromptQueue2 != null) {
            Intrinsics.checkNotNull(MySportsApplication.Companion.getOrCreate().sensorManager);
            voicePromptQueue2.enqueue(voicePromptQueue2.modeSound, 1);
        }

        VoicePromptQueue voicePromptQueue3 = MySportsApplication.Companion.getOrCreate().sensorManager;
        if(voicePromptQueue3 != null) {
            Intrinsics.checkNotNull(MySportsApplication.Companion.getOrCreate().sensorManager);
            voicePromptQueue3.enqueue(voicePromptQueue3.modeSound, 31);
        }
        buildResultText(isTimeTarget);
    }

    /**
     * Speaks and shows the summary chosen by mode, then sets mode back to -1. Figures are read
     * fresh from the tracker and WorkoutUtils rather than from the snapshot fields. With mode -1,
     * or any value other than 0, 1 or 2, the switch adds nothing: the dialog shows only the
     * target_ok text, and a single sound prompt is played.
     */
    public final void showResult() {
        String string = MySportsApplication.Companion.getOrCreate().getString(R.string.target_ok);
        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");

        SportTracker sportTracker = MySportsApplication.Companion.getOrCreate().serviceManager;
        Intrinsics.checkNotNull(sportTracker);

        // Same conversion as elsewhere: an elapsedCounter of 90400 gives 90.
        int value = (int) sportTracker.elapsedCounter / 1000;

        SportTracker sportTracker2 = MySportsApplication.Companion.getOrCreate().serviceManager;
        Intrinsics.checkNotNull(sportTracker2);

        int pausedLapCount = sportTracker2.getPausedLapCount();

        int stepCount = WorkoutUtils.getStepCount();

        // Clearing drops any prompts left pending when a finishMode call deferred, so the summary
        // plays alone.
        VoicePromptQueue voicePromptQueue = MySportsApplication.Companion.getOrCreate().sensorManager;
        if(voicePromptQueue != null) {
            voicePromptQueue.clearQueue();
        }
        // This one reference is reused in every case below; each case re-checks it for null but
        // does not fetch it again.
        VoicePromptQueue voicePromptQueue2 = MySportsApplication.Companion.getOrCreate().sensorManager;
        if (voicePromptQueue2 != null) {
            Intrinsics.checkNotNull(MySportsApplication.Companion.getOrCreate().sensorManager);
            voicePromptQueue2.enqueue(voicePromptQueue2.modeSound, 33);
        }


          switch (mode) {
                // Mode 0, set by finishMode0: after a sound, the distance is always spoken, then
                // the duration, a sound and the step count. The text uses formatResult's
                // distance-first layout, then a comma and the target_ok_3 step text.
                case 0:
                    if (voicePromptQueue2 != null) {
                        Intrinsics.checkNotNull(MySportsApplication.Companion.getOrCreate().sensorManager);
                        voicePromptQueue2.enqueue(voicePromptQueue2.modeSound, 26);
                    }
                    if (voicePromptQueue2 != null) {
                        Intrinsics.checkNotNull(MySportsApplication.Companion.getOrCreate().sensorManager);
                        voicePromptQueue2.enqueue(voicePromptQueue2.modeDecimalDistance, pausedLapCount);
                    }

                    if (voicePromptQueue2 != null) {
                        Intrinsics.checkNotNull(MySportsApplication.Companion.getOrCreate().sensorManager);
                        voicePromptQueue2.enqueue(voicePromptQueue2.modeDuration, value);
                    }

                    if (voicePromptQueue2 != null) {
                        Intrinsics.checkNotNull(MySportsApplication.Companion.getOrCreate().sensorManager);
                        voicePromptQueue2.enqueue(voicePromptQueue2.modeSound, 28);
                    }
                    if (voicePromptQueue2 != null) {
                        Intrinsics.checkNotNull(MySportsApplication.Companion.getOrCreate().sensorManager);
                        voicePromptQueue2.enqueue(voicePromptQueue2.modeNumber, stepCount);

                    }

                    // With value 3725 and pausedLapCount 1234, this appends the distance text for
                    // 1.239 followed by the time text for 1 h 2 min 5 s.
                    string += formatResult(value, pausedLapCount, false);

                    // The separator is a literal full-width comma rather than a resource, so it is
                    // the same in every locale.
                    string += "，";
                    StringCompanionObject stringCompanionObject = StringCompanionObject.INSTANCE;
                    String format = MySportsApplication.Companion.getOrCreate().getString(R.string.target_ok_3);
                    Intrinsics.checkNotNullExpressionValue(format, "getString(...)");
                    String stepsText = String.format(format, Arrays.copyOf(new Object[]{Integer.valueOf(stepCount)}, 1));
                    Intrinsics.checkNotNullExpressionValue(stepsText, "format(format, *args)");
                    string += stepsText;
                    break;

                // Mode 1, set by finishMode1: duration first, the distance only while the lap is
                // incomplete, then the step count. The text is time-first, with the same comma and
                // step text appended.
                case 1:
                    if (voicePromptQueue2 != null) {
                        Intrinsics.checkNotNull(MySportsApplication.Companion.getOrCreate().sensorManager);
                        voicePromptQueue2.enqueue(voicePromptQueue2.modeSound, 26);
                    }
                    if (voicePromptQueue2 != null) {
                        Intrinsics.checkNotNull(MySportsApplication.Companion.getOrCreate().sensorManager);
                        voicePromptQueue2.enqueue(voicePromptQueue2.modeDuration, value);
                    }

                    SportTracker sportTracker4 = MySportsApplication.Companion.getOrCreate().serviceManager;
                    Intrinsics.checkNotNull(sportTracker4);

                    if (!sportTracker4.isLapComplete()) {
                        if (voicePromptQueue2 != null) {
                            Intrinsics.checkNotNull(MySportsApplication.Companion.getOrCreate().sensorManager);
                            voicePromptQueue2.enqueue(voicePromptQueue2.modeDecimalDistance, pausedLapCount);
                        }
                    }

                    if (voicePromptQueue2 != null) {
                        Intrinsics.checkNotNull(MySportsApplication.Companion.getOrCreate().sensorManager);
                        voicePromptQueue2.enqueue(voicePromptQueue2.modeSound, 28);
                    }
                    if (voicePromptQueue2 != null) {
                        Intrinsics.checkNotNull(MySportsApplication.Companion.getOrCreate().sensorManager);
                        voicePromptQueue2.enqueue(voicePromptQueue2.modeNumber, stepCount);
                    }
                    // Passing true makes formatResult drop the distance once the lap is complete,
                    // matching the spoken sequence.
                    string += formatResult(value, pausedLapCount, true);

                    string += "，";
                    StringCompanionObject stringCompanionObject2 = StringCompanionObject.INSTANCE;
                    String format2 = MySportsApplication.Companion.getOrCreate().getString(R.string.target_ok_3);
                    Intrinsics.checkNotNullExpressionValue(format2, "getString(...)");
                    String stepsText2 = String.format(format2, Arrays.copyOf(new Object[]{Integer.valueOf(stepCount)}, 1));
                    Intrinsics.checkNotNullExpressionValue(stepsText2, "format(format, *args)");
                    string += stepsText2;
                    break;

                // Mode 2, set by finishMode2: step count, duration, then the distance if the lap
                // is incomplete. Here the step text comes before formatResult's text, with no
                // comma between them.
                case 2:
                    if (voicePromptQueue2 != null) {
                        Intrinsics.checkNotNull(MySportsApplication.Companion.getOrCreate().sensorManager);
                        voicePromptQueue2.enqueue(voicePromptQueue2.modeSound, 26);
                    }

                    if (voicePromptQueue2 != null) {
                        Intrinsics.checkNotNull(MySportsApplication.Companion.getOrCreate().sensorManager);
                        voicePromptQueue2.enqueue(voicePromptQueue2.modeNumber, stepCount);
                    }
                    if (voicePromptQueue2 != null) {
                        Intrinsics.checkNotNull(MySportsApplication.Companion.getOrCreate().sensorManager);
                        voicePromptQueue2.enqueue(voicePromptQueue2.modeDuration, value);
                    }

                    SportTracker sportTracker5 = MySportsApplication.Companion.getOrCreate().serviceManager;
                    Intrinsics.checkNotNull(sportTracker5);

                    if (!sportTracker5.isLapComplete()) {
                        if (voicePromptQueue2 != null) {
                            Intrinsics.checkNotNull(MySportsApplication.Companion.getOrCreate().sensorManager);
                            voicePromptQueue2.enqueue(voicePromptQueue2.modeDecimalDistance, pausedLapCount);
                        }
                    }
                    StringCompanionObject stringCompanionObject3 = StringCompanionObject.INSTANCE;
                    String format3 = MySportsApplication.Companion.getOrCreate().getString(R.string.target_ok_3);
                    Intrinsics.checkNotNullExpressionValue(format3, "getString(...)");
                    String stepsText3 = String.format(format3, Arrays.copyOf(new Object[]{Integer.valueOf(stepCount)}, 1));
                    Intrinsics.checkNotNullExpressionValue(stepsText3, "format(format, *args)");
                    string += stepsText3;
                    string += formatResult(value, pausedLapCount, true);
                    break;
            }


        // After this reset, the next showResult uses the bare layout unless a finishMode call sets
        // mode again.
        mode = -1;

        VoicePromptQueue voicePromptQueue3 = MySportsApplication.Companion.getOrCreate().sensorManager;
        if (voicePromptQueue3 != null) {
            voicePromptQueue3.startPlayback();
        }
        // No title is passed, so the assembled string is the dialog's only text.
        showDialog(null, string);
    }

    /**
     * Announces the elapsed duration against targetValue and records mode 1 for showResult. It
     * follows the same one-shot and deferral rules as finishMode0 and finishMode2.
     */
    public final void finishMode1(int targetValue) {
        if (!MySportsApplication.Companion.getOrCreate().serviceManager.stateFlag) {
            return;
        }

        SportTracker sportTracker = MySportsApplication.Companion.getOrCreate().serviceManager;
        if (sportTracker != null) {
            sportTracker.stateFlag = false;
        }


        VoicePromptQueue voicePromptQueue = MySportsApplication.Companion.getOrCreate().sensorManager;
        Intrinsics.checkNotNull(voicePromptQueue);
        // A pending prompt means only mode is recorded; the cleared stateFlag keeps later calls
        // from announcing.
        if (voicePromptQueue.queue.size() > 0) {
            mode = 1;
            return;
        }

        SportTracker sportTracker2 = MySportsApplication.Companion.getOrCreate().serviceManager;
        Intrinsics.checkNotNull(sportTracker2);

        int value = (int) sportTracker2.elapsedCounter / 1000;

        SportTracker sportTracker3 = MySportsApplication.Companion.getOrCreate().serviceManager;
        Intrinsics.checkNotNull(sportTracker3);

        int pausedLapCount = sportTracker3.getPausedLapCount();


        VoicePromptQueue voicePromptQueue2 = MySportsApplication.Companion.getOrCreate().sensorManager;
        if (voicePromptQueue2 != null) {
            voicePromptQueue2.clearQueue();
        }


        // The prompts go in this order: a sound, the elapsed duration, a sound, the distance
        // unless the lap is complete, a sound, then targetValue.
        VoicePromptQueue voicePromptQueue3 = MySportsApplication.Companion.getOrCreate().sensorManager;
        if (voicePromptQueue3 != null) {
            Intrinsics.checkNotNull(MySportsApplication.Companion.getOrCreate().sensorManager);
            voicePromptQueue3.enqueue(voicePromptQueue3.modeSound, 5);
        }
        VoicePromptQueue voicePromptQueue4 = MySportsApplication.Companion.getOrCreate().sensorManager;
        if (voicePromptQueue4 != null) {
            Intrinsics.checkNotNull(MySportsApplication.Companion.getOrCreate().sensorManager);
            voicePromptQueue4.enqueue(voicePromptQueue4.modeDuration, value);
        }
        VoicePromptQueue voicePromptQueue5 = MySportsApplication.Companion.getOrCreate().sensorManager;
        if (voicePromptQueue5 != null) {
            Intrinsics.checkNotNull(MySportsApplication.Companion.getOrCreate().sensorManager);
            voicePromptQueue5.enqueue(voicePromptQueue5.modeSound, 26);
        }
        SportTracker sportTracker4 = MySportsApplication.Companion.getOrCreate().serviceManager;
        Intrinsics.checkNotNull(sportTracker4);


        if (!sportTracker4.isLapComplete()) {
            VoicePromptQueue voicePromptQueue6 = MySportsApplication.Companion.getOrCreate().sensorManager;
            if (voicePromptQueue6 != null) {
                Intrinsics.checkNotNull(MySportsApplication.Companion.getOrCreate().sensorManager);
                voicePromptQueue6.enqueue(voicePromptQueue6.modeDecimalDistance, pausedLapCount);
            }
        }
        VoicePromptQueue voicePromptQueue7 = MySportsApplication.Companion.getOrCreate().sensorManager;
        if (voicePromptQueue7 != null) {
            Intrinsics.checkNotNull(MySportsApplication.Companion.getOrCreate().sensorManager);
            voicePromptQueue7.enqueue(voicePromptQueue7.modeSound, 27);
        }
        // targetValue is queued as modeDuration, the same kind as value, which is in whole
        // seconds.
        VoicePromptQueue voicePromptQueue8 = MySportsApplication.Companion.getOrCreate().sensorManager;
        if (voicePromptQueue8 != null) {
            Intrinsics.checkNotNull(MySportsApplication.Companion.getOrCreate().sensorManager);
            voicePromptQueue8.enqueue(voicePromptQueue8.modeDuration, targetValue);
        }
        VoicePromptQueue voicePromptQueue9 = MySportsApplication.Companion.getOrCreate().sensorManager;
        if (voicePromptQueue9 != null) {
            voicePromptQueue9.startPlayback();
        }

        // mode 1 makes the next showResult use the time-first layout.
        mode = 1;
    }

    /**
     * Clears the queue and queues two sounds, then the current distance (unless the lap is
     * complete), the duration and the step count, and starts playback. It assigns no field itself,
     * leaves mode and stateFlag alone, and shows no dialog.
     */
    public final void resetRun() {

        SportTracker sportTracker = MySportsApplication.Companion.getOrCreate().serviceManager;
        Intrinsics.checkNotNull(sportTracker);

        // As in the other announcers, the figures are read before the queue is cleared.
        int value = (int) sportTracker.elapsedCounter / 1000;

        SportTracker sportTracker2 = MySportsApplication.Companion.getOrCreate().serviceManager;
        Intrinsics.checkNotNull(sportTracker2);

        int pausedLapCount = sportTracker2.getPausedLapCount();
        int stepCount = WorkoutUtils.getStepCount();

        VoicePromptQueue voicePromptQueue = MySportsApplication.Companion.getOrCreate().sensorManager;
        if (voicePromptQueue != null) {
            voicePromptQueue.clearQueue();
        }

        VoicePromptQueue voicePromptQueue2 = MySportsApplication.Companion.getOrCreate().sensorManager;
        if (voicePromptQueue2 != null) {
            Intrinsics.checkNotNull(MySportsApplication.Companion.getOrCreate().sensorManager);
            voicePromptQueue2.enqueue(voicePromptQueue2.modeSound, 1);
        }
        VoicePromptQueue voicePromptQueue3 = MySportsApplication.Companion.getOrCreate().sensorManager;
        if (voicePromptQueue3 != null) {
            Intrinsics.checkNotNull(MySportsApplication.Companion.getOrCreate().sensorManager);
            voicePromptQueue3.enqueue(voicePromptQueue3.modeSound, 5);
        }
        SportTracker sportTracker3 = MySportsApplication.Companion.getOrCreate().serviceManager;
        Intrinsics.checkNotNull(sportTracker3);


        // The distance is skipped once isLapComplete() returns true; the duration and steps always
        // follow.
        if (!sportTracker3.isLapComplete()) {
            VoicePromptQueue voicePromptQueue4 = MySportsApplication.Companion.getOrCreate().sensorManager;
            if (voicePromptQueue4 != null) {
                Intrinsics.checkNotNull(MySportsApplication.Companion.getOrCreate().sensorManager);
                voicePromptQueue4.enqueue(voicePromptQueue4.modeDecimalDistance, pausedLapCount);
            }
        }
        VoicePromptQueue voicePromptQueue5 = MySportsApplication.Companion.getOrCreate().sensorManager;
        if (voicePromptQueue5 != null) {
            Intrinsics.checkNotNull(MySportsApplication.Companion.getOrCreate().sensorManager);
            voicePromptQueue5.enqueue(voicePromptQueue5.modeDuration, value);
        }
        VoicePromptQueue voicePromptQueue6 = MySportsApplication.Companion.getOrCreate().sensorManager;
        if (voicePromptQueue6 != null) {
            Intrinsics.checkNotNull(MySportsApplication.Companion.getOrCreate().sensorManager);
            voicePromptQueue6.enqueue(voicePromptQueue6.modeNumber, stepCount);
        }


        // Playback starts only after every prompt is queued.
        VoicePromptQueue voicePromptQueue7 = MySportsApplication.Companion.getOrCreate().sensorManager;
        if (voicePromptQueue7 != null) {
            voicePromptQueue7.startPlayback();
        }
    }
}
