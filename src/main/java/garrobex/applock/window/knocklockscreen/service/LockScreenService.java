/*
 * Shows a full-screen overlay lock on top of other apps and removes it once the keys touched spell
 * the stored password. onStartCommand registers ScreenStateReceiver. The receiver calls
 * showLockScreen on screen-off and on "ACTION_CALL_OFF", and takes the overlay down on
 * "ACTION_CALL_ON". showLockScreen reads the settings, draws the key images, adds the view and
 * attaches one touch listener per key. Each listener vibrates and routes a fixed code through
 * pressKey into the synchronized appendKey, which grows enteredPassword and compares it.
 * InputResetThread shares enteredPassword and inputActive with appendKey and clears them about
 * three seconds after input starts, locking on the service object.
 */
package garrobex.applock.window.knocklockscreen.service;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextClock;
import android.widget.TextView;

import garrobex.applock.window.knocklockscreen.R;
import com.squareup.picasso.Picasso;
import unnamed.LockSettings;

/**
 * Keeps views, animations and entry state in fields so that the inner listener, receiver, task and
 * thread classes can reach them through LockScreenService.this. The view fields stay null until
 * onCreate runs initViews.
 */
@SuppressLint({"WrongConstant"})
public class LockScreenService extends Service {
    // alphaTransAnimation and transAnimation are started on the swipe hint image and text in
    // showLockScreen, in the same call that sets those views GONE.
    public Animation alphaTransAnimation;
    public Animation transAnimation;
    // wrongPasswordAnimation shakes lockLayout after a full-length entry fails. clickAnimation
    // plays on a key each time its code is actually appended. hideLockButtonAnimation runs on
    // downToHideLockImage when WrongPasswordResetTask restores it.
    public Animation wrongPasswordAnimation;
    public Animation clickAnimation;
    public Animation hideLockButtonAnimation;
    // btnA through btnT, with btnAb3 through btnCd3 declared further down, are the thirty keys
    // whose faces loadKeyImages fills and hideKeyImages blanks. Each of them also gets a named
    // touch listener class.
    public ImageView btnA;
    public ImageView btnB;
    public ImageView btnC;
    public ImageView btnD;
    public ImageView btnAb1;
    public ImageView btnAb2;
    public ImageView btnCd1;
    public ImageView btnCd2;
    public ImageView btnJ;
    public ImageView btnI;
    public ImageView btnK;
    public ImageView btnL;
    public ImageView btnM;
    public ImageView btnN;
    public ImageView btnO;
    public ImageView btnP;
    public ImageView btnQ;
    public ImageView btnR;
    public ImageView btnS;
    public ImageView btnT;
    // Built once in onCreate and reused for every addView, so all lock cycles share the same
    // window type, flags and full-screen size.
    public WindowManager.LayoutParams layoutParams;
    // Both flags are read again from LockSettings on every showLockScreen call. showKeyImages also
    // decides what WrongPasswordResetTask does after a failed entry.
    public boolean use24HourFormat;
    public boolean showKeyImages;
    // Volatile because InputResetThread reads it in its loop without holding a lock, while
    // appendKey sets it on the thread that delivers touches. True means an entry is under way and
    // the reset timer should run.
    public volatile boolean inputActive;
    // Created at the end of showLockScreen and used only by appendKey to post
    // WrongPasswordResetTask. Keys get their listeners in that same method, so no press can reach
    // appendKey before the handler exists.
    public Handler handler;
    public LinearLayout lockLayout;
    public WindowManager windowManager;
    public LayoutInflater inflater;
    // Base context taken in onCreate. It is used for the inflater, animations, Picasso requests,
    // LockSettings lookups and the vibrator fetched on a wrong entry.
    public Context context;
    public TextView upToShowLockText, notificationText;
    // Non-null once onStartCommand has registered it. That null check is what stops later start
    // commands from registering a second receiver.
    public BroadcastReceiver receiver;
    public InputResetThread inputResetThread;
    // Root of the inflated window_lock_screen layout. The same view object is added and removed on
    // every lock cycle, so showLockScreen resets its children's visibility and state each time.
    public View lockView;
    public TextClock timeClock;
    public RelativeLayout checkPassLayout, showCheckPassLayout;
    public ImageView backgroundImage, downToHideLockImage, upToShowLockImage;
    public Vibrator vibrator;
    // password is the stored value read in showLockScreen, and enteredPassword holds the codes
    // typed so far in this attempt. Unlocking needs an exact String equals between them, so case
    // and order both matter.
    public String password, enteredPassword;
    // URI strings for the four key faces, filled by loadKeyImages from LockSettings each time it
    // runs and passed to Uri.parse.
    public String keyImageA, keyImageB, keyImageC, keyImageD;
    // Character count of password, cached so appendKey can stop appending and spot a full wrong
    // entry. Multi-letter codes count each character, so a press sending "ZX" uses two of these.
    public int passwordLength;
    // btnZx through btnAh are ten keys whose images neither loadKeyImages nor hideKeyImages
    // changes, so they keep what the layout gives them. Their listeners are inline and send
    // two-letter codes.
    public ImageView btnAb3, btnL1, btnP1, btnT1, btnV, btnW, btnU,
            btnX, btnY, btnCd3, btnZx, btnZc, btnZv, btnZb, btnZn, btnAs, btnAd, btnAf, btnAg, btnAh;

    // Loads the bundled bg_transparent drawable into the thirty image keys so they show no
    // picture, and hides downToHideLockImage. It runs from showLockScreen when key images are off.
    // It also runs from WrongPasswordResetTask to undo the reveal appendKey makes after a wrong
    // entry. The ten keys from btnZx to btnAh are left as they are.
    public final void hideKeyImages() {
        this.downToHideLockImage.setVisibility(View.GONE);

        // Picasso cancels an earlier request made into the same ImageView, so a load still pending
        // from loadKeyImages does not later overwrite the transparent image set here.
        Picasso request = Picasso.with(this.context);
        Integer res = R.drawable.bg_transparent;
        request.load(res).into(this.btnA);
        Picasso.with(this.context).load(res).into(this.btnAb1);
        Picasso.with(this.context).load(res).into(this.btnAb2);
        Picasso.with(this.context).load(res).into(this.btnB);
        Picasso.with(this.context).load(res).into(this.btnC);
        Picasso.with(this.context).load(res).into(this.btnD);
        Picasso.with(this.context).load(res).into(this.btnCd1);
        Picasso.with(this.context).load(res).into(this.btnCd2);
        Picasso.with(this.context).load(res).into(this.btnI);
        Picasso.with(this.context).load(res).into(this.btnJ);
        Picasso.with(this.context).load(res).into(this.btnK);
        Picasso.with(this.context).load(res).into(this.btnL);
        Picasso.with(this.context).load(res).into(this.btnM);
        Picasso.with(this.context).load(res).into(this.btnN);
        Picasso.with(this.context).load(res).into(this.btnO);
        Picasso.with(this.context).load(res).into(this.btnP);
        Picasso.with(this.context).load(res).into(this.btnQ);
        Picasso.with(this.context).load(res).into(this.btnR);
        Picasso.with(this.context).load(res).into(this.btnS);
        Picasso.with(this.context).load(res).into(this.btnT);
        Picasso.with(this.context).load(res).into(this.btnAb3);
        Picasso.with(this.context).load(res).into(this.btnL1);
        Picasso.with(this.context).load(res).into(this.btnP1);
        Picasso.with(this.context).load(res).into(this.btnT1);
        Picasso.with(this.context).load(res).into(this.btnV);
        Picasso.with(this.context).load(res).into(this.btnW);
        Picasso.with(this.context).load(res).into(this.btnU);
        Picasso.with(this.context).load(res).into(this.btnX);
        Picasso.with(this.context).load(res).into(this.btnY);
        Picasso.with(this.context).load(res).into(this.btnCd3);
    }

    // Reads the four URI strings from LockSettings and loads them into the same thirty keys that
    // hideKeyImages blanks. Image A goes to btnA, btnAb1 and btnAb2. Image B goes only to btnB and
    // image C only to btnC. Image D fills the remaining twenty-five keys. It runs from
    // showLockScreen when images are on, and from appendKey on a wrong entry when they are off.
    public final void loadKeyImages() {
        this.keyImageA = LockSettings.getKeyImageA(this.context);
        this.keyImageB = LockSettings.getKeyImageB(this.context);
        this.keyImageC = LockSettings.getKeyImageC(this.context);
        this.keyImageD = LockSettings.getKeyImageD(this.context);

        // Picasso loads asynchronously, so a key may keep its previous face for a moment after
        // this method has returned.
        Picasso.with(this.context).load(Uri.parse(this.keyImageA)).into(this.btnA);

        Picasso.with(this.context).load(Uri.parse(this.keyImageA)).into(this.btnAb1);
        Picasso.with(this.context).load(Uri.parse(this.keyImageA)).into(this.btnAb2);
        Picasso.with(this.context).load(Uri.parse(this.keyImageB)).into(this.btnB);
        Picasso.with(this.context).load(Uri.parse(this.keyImageC)).into(this.btnC);
        Picasso.with(this.context).load(Uri.parse(this.keyImageD)).into(this.btnD);
        Picasso.with(this.context).load(Uri.parse(this.keyImageD)).into(this.btnCd1);
        Picasso.with(this.context).load(Uri.parse(this.keyImageD)).into(this.btnCd2);
        // From here the D image also covers keys whose listeners send other codes, such as "I" for
        // btnI and "Z" for btnCd3. The picture on a key therefore does not show which code it adds
        // to the entry.
        Picasso.with(this.context).load(Uri.parse(this.keyImageD)).into(this.btnI);
        Picasso.with(this.context).load(Uri.parse(this.keyImageD)).into(this.btnJ);
        Picasso.with(this.context).load(Uri.parse(this.keyImageD)).into(this.btnK);
        Picasso.with(this.context).load(Uri.parse(this.keyImageD)).into(this.btnL);
        Picasso.with(this.context).load(Uri.parse(this.keyImageD)).into(this.btnM);
        Picasso.with(this.context).load(Uri.parse(this.keyImageD)).into(this.btnN);
        Picasso.with(this.context).load(Uri.parse(this.keyImageD)).into(this.btnO);
        Picasso.with(this.context).load(Uri.parse(this.keyImageD)).into(this.btnP);
        Picasso.with(this.context).load(Uri.parse(this.keyImageD)).into(this.btnQ);
        Picasso.with(this.context).load(Uri.parse(this.keyImageD)).into(this.btnR);
        Picasso.with(this.context).load(Uri.parse(this.keyImageD)).into(this.btnS);
        Picasso.with(this.context).load(Uri.parse(this.keyImageD)).into(this.btnT);
        Picasso.with(this.context).load(Uri.parse(this.keyImageD)).into(this.btnAb3);
        Picasso.with(this.context).load(Uri.parse(this.keyImageD)).into(this.btnL1);
        Picasso.with(this.context).load(Uri.parse(this.keyImageD)).into(this.btnP1);
        Picasso.with(this.context).load(Uri.parse(this.keyImageD)).into(this.btnT1);
        Picasso.with(this.context).load(Uri.parse(this.keyImageD)).into(this.btnV);
        Picasso.with(this.context).load(Uri.parse(this.keyImageD)).into(this.btnW);
        Picasso.with(this.context).load(Uri.parse(this.keyImageD)).into(this.btnX);
        Picasso.with(this.context).load(Uri.parse(this.keyImageD)).into(this.btnY);
        Picasso.with(this.context).load(Uri.parse(this.keyImageD)).into(this.btnCd3);
        Picasso.with(this.context).load(Uri.parse(this.keyImageD)).into(this.btnU);
    }

    // Starts a fresh attempt and puts the overlay on screen. ScreenStateReceiver calls it on
    // screen-off and on "ACTION_CALL_OFF". Listeners and the handler are set up here rather than
    // in onCreate, so the keys do nothing until this has run once.
    public final void showLockScreen() {
        try {
            // The password and its length are read before any key can fire, because appendKey
            // compares against both. If reading throws, the catch tries to take the overlay down
            // and the rest of the method still runs.
            this.password = LockSettings.getPassword(this);
            this.passwordLength = this.password.length();
        } catch (Exception ex) {
            this.windowManager.removeView(this.lockView);
        }
        // Starting from an empty entry with inputActive false drops any partial entry from an
        // earlier cycle. It also leaves InputResetThread idle until the next key press.
        this.enteredPassword = "";
        this.inputActive = false;
        this.showKeyImages = LockSettings.isShowKeyImages(this.context);
        this.use24HourFormat = LockSettings.is24HourFormat(this.context);
        // Only the pattern for the chosen mode is set and the other is cleared. With
        // use24HourFormat true the clock shows "HH:mm", such as 21:05; otherwise it shows "h:mm",
        // such as 9:05.
        if (this.use24HourFormat) {
            this.timeClock.setFormat24Hour("HH:mm");
            this.timeClock.setFormat12Hour(null);
        } else {
            this.timeClock.setFormat24Hour(null);
            this.timeClock.setFormat12Hour("h:mm");
        }
        // With images off the keys are drawn transparent, but their listeners are still attached
        // below, so input works the same either way.
        if (this.showKeyImages) {
            loadKeyImages();
        } else {
            hideKeyImages();
        }
        // Visibility is reset on every call because lockView is reused across cycles and an
        // earlier cycle may have left these layouts and hints in another state.
        this.checkPassLayout.setVisibility(View.VISIBLE);
        this.showCheckPassLayout.setVisibility(View.GONE);
        this.upToShowLockImage.startAnimation(this.alphaTransAnimation);
        this.upToShowLockImage.setVisibility(View.GONE);
        this.upToShowLockText.startAnimation(this.transAnimation);
        this.upToShowLockText.setVisibility(View.GONE);
        String bgUrl = LockSettings.getWallpaperUri(this);
        // An empty or unreadable URI falls back to the bundled bg_3, as on the password screens.
        try {
            Picasso.with(this).load(bgUrl).into(this.backgroundImage);
        } catch (Exception ex) {
            Picasso.with(this).load(R.drawable.bg_3).into(this.backgroundImage);
        }
        // Adding a view that is still attached throws, for example when screen-off arrives while
        // the overlay is already up. That exception is only logged, and the method goes on to
        // attach new listeners.
        try {
            this.windowManager.addView(this.lockView, this.layoutParams);
        } catch (Exception ex) {
            Log.e("Not add", ex.toString());
        }
        // Each call creates new listener objects that replace those set on the previous call. The
        // named classes each tie one view to a fixed code, for example btnAb1 to "E" and btnCd3 to
        // "Z".
        this.btnA.setOnTouchListener(new KeyATouchListener());
        this.btnB.setOnTouchListener(new KeyBTouchListener());
        this.btnC.setOnTouchListener(new KeyCTouchListener());
        this.btnD.setOnTouchListener(new KeyDTouchListener());
        this.btnAb1.setOnTouchListener(new KeyETouchListener());
        this.btnAb2.setOnTouchListener(new KeyFTouchListener());
        this.btnCd1.setOnTouchListener(new KeyGTouchListener());
        this.btnCd2.setOnTouchListener(new KeyHTouchListener());
        this.btnI.setOnTouchListener(new KeyITouchListener());
        this.btnJ.setOnTouchListener(new KeyJTouchListener());
        this.btnK.setOnTouchListener(new KeyKTouchListener());
        this.btnL.setOnTouchListener(new KeyLTouchListener());
        this.btnM.setOnTouchListener(new KeyMTouchListener());
        this.btnN.setOnTouchListener(new KeyNTouchListener());
        this.btnO.setOnTouchListener(new KeyOTouchListener());
        this.btnP.setOnTouchListener(new KeyPTouchListener());
        this.btnQ.setOnTouchListener(new KeyQTouchListener());
        this.btnR.setOnTouchListener(new KeyRTouchListener());
        this.btnS.setOnTouchListener(new KeySTouchListener());
        this.btnT.setOnTouchListener(new KeyTTouchListener());
        this.btnAb3.setOnTouchListener(new KeyV1TouchListener());
        this.btnL1.setOnTouchListener(new KeyV2TouchListener());
        this.btnP1.setOnTouchListener(new KeyV3TouchListener());
        this.btnT1.setOnTouchListener(new KeyV4TouchListener());
        this.btnV.setOnTouchListener(new KeyVTouchListener());
        this.btnW.setOnTouchListener(new KeyWTouchListener());
        this.btnU.setOnTouchListener(new KeyUTouchListener());
        this.btnX.setOnTouchListener(new KeyXTouchListener());
        this.btnY.setOnTouchListener(new KeyYTouchListener());
        this.btnCd3.setOnTouchListener(new KeyZTouchListener());
        // The ten keys from btnZx on use inline listeners with two-letter codes, so one press adds
        // two characters. With passwordLength 4 and "AB" already entered, a press here gives
        // "ABZX" and completes the entry.
        this.btnZx.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                // Only ACTION_DOWN counts as a press, so moves and the lift of the same touch add
                // nothing. Returning false leaves the event unconsumed.
                if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                    Vibrator vibrator = LockScreenService.this
                            .vibrator;
                    // VibrationEffect.createOneShot exists only from API 26, so older devices use
                    // vibrate(long) with the same 200 ms.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        vibrator.vibrate(VibrationEffect
                                .createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE));
                    } else {
                        vibrator.vibrate(200);
                    }
                    // The code string is what gets concatenated. Its characters, not the number of
                    // presses, are compared with the password.
                    String code = "ZX";
                    ImageView btn = LockScreenService.this
                            .btnZx;
                    // Goes through the static pressKey, so the append and the comparison run
                    // inside the synchronized appendKey.
                    LockScreenService.pressKey(LockScreenService.this, code, btn);
                }
                return false;
            }
        });
        this.btnZc.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                    Vibrator vibrator = LockScreenService.this
                            .vibrator;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        vibrator.vibrate(VibrationEffect
                                .createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE));
                    } else {
                        vibrator.vibrate(200);
                    }
                    String code = "ZC";
                    ImageView btn = LockScreenService.this
                            .btnZc;
                    LockScreenService.pressKey(LockScreenService.this, code, btn);
                }
                return false;
            }
        });
        this.btnZv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                    Vibrator vibrator = LockScreenService.this
                            .vibrator;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        vibrator.vibrate(VibrationEffect
                                .createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE));
                    } else {
                        vibrator.vibrate(200);
                    }
                    String code = "ZV";
                    ImageView btn = LockScreenService.this
                            .btnZv;
                    LockScreenService.pressKey(LockScreenService.this, code, btn);
                }
                return false;
            }
        });
        this.btnZb.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                    Vibrator vibrator = LockScreenService.this
                            .vibrator;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        vibrator.vibrate(VibrationEffect
                                .createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE));
                    } else {
                        vibrator.vibrate(200);
                    }
                    String code = "ZB";
                    ImageView btn = LockScreenService.this
                            .btnZb;
                    LockScreenService.pressKey(LockScreenService.this, code, btn);
                }
                return false;
            }
        });
        this.btnZn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                    Vibrator vibrator = LockScreenService.this
                            .vibrator;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        vibrator.vibrate(VibrationEffect
                                .createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE));
                    } else {
                        vibrator.vibrate(200);
                    }
                    String code = "ZN";
                    ImageView btn = LockScreenService.this
                            .btnZn;
                    LockScreenService.pressKey(LockScreenService.this, code, btn);
                }
                return false;
            }
        });
        // Entries are plain concatenation, so pressing btnA and then btnS gives "AS", the same
        // text as one press of btnAs. The comparison in appendKey cannot tell the two apart.
        this.btnAs.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                    Vibrator vibrator = LockScreenService.this
                            .vibrator;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        vibrator.vibrate(VibrationEffect
                                .createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE));
                    } else {
                        vibrator.vibrate(200);
                    }
                    String code = "AS";
                    ImageView btn = LockScreenService.this
                            .btnAs;
                    LockScreenService.pressKey(LockScreenService.this, code, btn);
                }
                return false;
            }
        });
        this.btnAd.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                    Vibrator vibrator = LockScreenService.this
                            .vibrator;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        vibrator.vibrate(VibrationEffect
                                .createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE));
                    } else {
                        vibrator.vibrate(200);
                    }
                    String code = "AD";
                    ImageView btn = LockScreenService.this
                            .btnAd;
                    LockScreenService.pressKey(LockScreenService.this, code, btn);
                }
                return false;
            }
        });
        this.btnAf.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                    Vibrator vibrator = LockScreenService.this
                            .vibrator;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        vibrator.vibrate(VibrationEffect
                                .createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE));
                    } else {
                        vibrator.vibrate(200);
                    }
                    String code = "AF";
                    ImageView btn = LockScreenService.this
                            .btnAf;
                    LockScreenService.pressKey(LockScreenService.this, code, btn);
                }
                return false;
            }
        });
        this.btnAg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                    Vibrator vibrator = LockScreenService.this
                            .vibrator;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        vibrator.vibrate(VibrationEffect
                                .createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE));
                    } else {
                        vibrator.vibrate(200);
                    }
                    String code = "AG";
                    ImageView btn = LockScreenService.this
                            .btnAg;
                    LockScreenService.pressKey(LockScreenService.this, code, btn);
                }
                return false;
            }
        });
        this.btnAh.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                    Vibrator vibrator = LockScreenService.this
                            .vibrator;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        vibrator.vibrate(VibrationEffect
                                .createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE));
                    } else {
                        vibrator.vibrate(200);
                    }
                    String code = "AH";
                    ImageView btn = LockScreenService.this
                            .btnAh;
                    LockScreenService.pressKey(LockScreenService.this, code, btn);
                }
                return false;
            }
        });
        // A Handler built with no looper argument binds to the calling thread's looper. For a
        // receiver registered without a handler, as in onStartCommand, that is the main thread, so
        // the task it posts may touch views.
        this.handler = new Handler();
    }

    // Adds one key code to the entry and then checks the result. It is synchronized on the service
    // so it cannot interleave with InputResetThread clearing the entry. With password "ABD",
    // pressing A, B and D gives "A", "AB" and "ABD", and the third call matches and removes the
    // overlay. Pressing A, B and C gives "ABC", which has length 3 but does not match, so the
    // wrong-entry branch runs.
    public final synchronized void appendKey(String key, ImageView view) {
        // Setting this flag is what starts the three-second countdown in InputResetThread.
        this.inputActive = true;
        // The length guard stops appending once the entry has reached passwordLength, and only an
        // appended key gets the click animation. A two-letter code can still carry the entry past
        // that length: "AB" plus "ZX" against length 3 gives "ABZX", which then takes the
        // wrong-entry branch because 4 is at least 3.
        if (this.enteredPassword.length() < this.passwordLength && this.inputActive) {
            this.enteredPassword = this.enteredPassword + key;
            view.startAnimation(this.clickAnimation);
        }
        // The equality test runs on every press, including presses that appended nothing. A stored
        // password of length 0 means nothing is ever appended, and the empty entry matches on the
        // first press.
        if (this.password.equals(this.enteredPassword)) {
            this.windowManager.removeView(this.lockView);
        } else if (this.enteredPassword.length() >= this.passwordLength) {
            // wrong password: briefly reveal the keys and shake the lock
            if (!this.showKeyImages) {
                // On a failure the key faces are shown even when images are off.
                // WrongPasswordResetTask blanks them again one second later.
                loadKeyImages();
            }
            // Clearing here lets the next press start a new attempt at once, while the shake and
            // the message are still showing.
            this.enteredPassword = "";
            ((Vibrator) this.context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(600L);
            // Clearing the animation before hiding stops any running hide-button animation, so the
            // view stays hidden until the reset task brings it back.
            this.downToHideLockImage.clearAnimation();
            this.downToHideLockImage.setVisibility(View.GONE);
            // The text comes from the wrong_password string resource and stays until
            // WrongPasswordResetTask sets it back to empty.
            this.notificationText.setText(getResources().getString(R.string.wrong_password));
            this.lockLayout.startAnimation(this.wrongPasswordAnimation);
            // The 1000 ms delay sets how long the failure display lasts before
            // WrongPasswordResetTask undoes it.
            this.handler.postDelayed(new WrongPasswordResetTask(), 1000L);
        }
    }

    // Returns null, so the service can only be started and never bound.
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    // Runs once per service instance, before any onStartCommand. It fetches system services,
    // inflates the layout, builds layoutParams, loads the animations and calls initViews, which
    // starts InputResetThread.
    @Override
    public void onCreate() {
        super.onCreate();
        this.context = this.getBaseContext();
        this.windowManager = (WindowManager) this.context
                .getSystemService(Context.WINDOW_SERVICE);
        this.inflater = LayoutInflater.from(this.context);
        // Inflated with a null parent because the view is attached later through
        // WindowManager.addView, not into an activity hierarchy.
        this.lockView = this.inflater.inflate(R.layout.window_lock_screen, null);
        // The window manager is fetched again from the service itself, and this second value is
        // the one every addView and removeView uses.
        this.windowManager = (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);
        this.vibrator = ((Vibrator) this
                .getSystemService(Context.VIBRATOR_SERVICE));
        // Apps targeting API 26 or later must use TYPE_APPLICATION_OVERLAY for windows over other
        // apps, so TYPE_PHONE is chosen only on older releases.
        int windowType = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        // The numeric window flags and the TRANSLUCENT pixel format are passed straight through.
        // MATCH_PARENT on both axes makes the window cover the whole screen.
        this.layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT, windowType, 4719872, PixelFormat.TRANSLUCENT);
        this.alphaTransAnimation = AnimationUtils.loadAnimation(this.context,
                R.anim.anim_alpha_strans);
        this.transAnimation = AnimationUtils.loadAnimation(this.context,
                R.anim.anim_trans);
        AnimationUtils.loadAnimation(this.context, R.anim.anim_show_lock);
        this.wrongPasswordAnimation = AnimationUtils.loadAnimation(this.context,
                R.anim.anim_wrong_password);
        this.clickAnimation = AnimationUtils.loadAnimation(this.context,
                R.anim.anim_click);
        AnimationUtils.loadAnimation(this.context, R.anim.amin_hide_lock);
        this.hideLockButtonAnimation = AnimationUtils.loadAnimation(this.context,
                R.anim.anim_btn_hide_lock);
        // initViews has to follow the inflate, because it looks up every view field inside
        // lockView.
        this.initViews();
    }

    // Interrupting the thread wakes it from its sleep or ends its loop, so it stops before the
    // service goes away. The receiver is then unregistered from the base context.
    @Override
    public void onDestroy() {
        this.inputResetThread.interrupt();
        this.context.unregisterReceiver(this.receiver);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // a service started again keeps the receiver it has
        if (this.receiver != null) {
            return START_NOT_STICKY;
        }
        // The filter joins the system screen-off action with the two custom call actions that
        // ScreenStateReceiver switches on.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction("ACTION_CALL_ON");
        filter.addAction("ACTION_CALL_OFF");
        this.receiver = new ScreenStateReceiver();
        // From API 33 a receiver registered at runtime must declare whether it is exported. Below
        // that level, the permission string limits delivery to senders that hold that permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(this.receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(this.receiver, filter,
                    getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
        // START_NOT_STICKY means the system does not recreate the service by itself after killing
        // it. onTaskRemoved schedules its own restart instead.
        return START_NOT_STICKY;
    }

    // When the app's task is removed, this schedules an alarm that starts the service again about
    // 100 ms later, measured on the elapsed-realtime clock.
    @Override
    public void onTaskRemoved(Intent intent) {
        Intent restartIntent = new Intent(getApplicationContext(),
                LockScreenService.class);
        restartIntent.setPackage(getPackageName());
        AlarmManager alarmManager = (AlarmManager) getApplicationContext()
                .getSystemService(Context.ALARM_SERVICE);
        // ELAPSED_REALTIME counts time since boot and does not wake a sleeping device.
        // FLAG_ONE_SHOT lets the PendingIntent be sent only once. FLAG_IMMUTABLE or FLAG_MUTABLE
        // must be given when targeting API 31 or later. Request code 1 with the same intent refers
        // to the same PendingIntent on later calls.
        alarmManager.set(
                AlarmManager.ELAPSED_REALTIME,
                SystemClock.elapsedRealtime() + 100,
                PendingIntent.getService(getApplicationContext(), 1, restartIntent,
                        PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE));
    }

    // Looks up every view field in lockView by id and starts InputResetThread. It runs once from
    // onCreate, so the field references stay fixed for the service's life and only one reset
    // thread is started.
    public final void initViews() {
        this.showCheckPassLayout = (RelativeLayout) this.lockView
                .findViewById(R.id.layout_show_check_pass);
        this.checkPassLayout = (RelativeLayout) this.lockView
                .findViewById(R.id.layout_check_pass);
        this.lockLayout = (LinearLayout) this.lockView.findViewById(R.id.layout_lock);
        RelativeLayout parent = (RelativeLayout) this.lockView
                .findViewById(R.id.layout_parent);
        this.backgroundImage = (ImageView) this.lockView.findViewById(R.id.image_background);
        this.btnA = (ImageView) this.lockView.findViewById(R.id.btn_a);
        this.btnB = (ImageView) this.lockView.findViewById(R.id.btn_b);
        this.btnC = (ImageView) this.lockView.findViewById(R.id.btn_c);
        this.btnD = (ImageView) this.lockView.findViewById(R.id.btn_d);
        this.btnAb1 = (ImageView) this.lockView.findViewById(R.id.btn_ab1);
        this.btnAb2 = (ImageView) this.lockView.findViewById(R.id.btn_ab2);
        this.btnCd1 = (ImageView) this.lockView.findViewById(R.id.btn_cd1);
        this.btnCd2 = (ImageView) this.lockView.findViewById(R.id.btn_cd2);
        this.btnI = (ImageView) this.lockView.findViewById(R.id.btn_i);
        this.btnJ = (ImageView) this.lockView.findViewById(R.id.btn_j);
        this.btnK = (ImageView) this.lockView.findViewById(R.id.btn_k);
        this.btnL = (ImageView) this.lockView.findViewById(R.id.btn_l);
        this.btnM = (ImageView) this.lockView.findViewById(R.id.btn_m);
        this.btnN = (ImageView) this.lockView.findViewById(R.id.btn_n);
        this.btnO = (ImageView) this.lockView.findViewById(R.id.btn_o);
        this.btnP = (ImageView) this.lockView.findViewById(R.id.btn_p);
        this.btnQ = (ImageView) this.lockView.findViewById(R.id.btn_q);
        this.btnR = (ImageView) this.lockView.findViewById(R.id.btn_r);
        this.btnS = (ImageView) this.lockView.findViewById(R.id.btn_s);
        this.btnT = (ImageView) this.lockView.findViewById(R.id.btn_t);
        this.btnAb3 = (ImageView) this.lockView.findViewById(R.id.btn_ab3);
        this.btnL1 = (ImageView) this.lockView.findViewById(R.id.btn_l1);
        this.btnP1 = (ImageView) this.lockView.findViewById(R.id.btn_p1);
        this.btnT1 = (ImageView) this.lockView.findViewById(R.id.btn_t1);
        this.btnV = (ImageView) this.lockView.findViewById(R.id.btn_v);
        this.btnW = (ImageView) this.lockView.findViewById(R.id.btn_w);
        this.btnU = (ImageView) this.lockView.findViewById(R.id.btn_u);
        this.btnX = (ImageView) this.lockView.findViewById(R.id.btn_x);
        this.btnY = (ImageView) this.lockView.findViewById(R.id.btn_y);
        this.btnCd3 = (ImageView) this.lockView.findViewById(R.id.btn_cd3);
        this.btnZx = (ImageView) this.lockView.findViewById(R.id.btn_zx);
        this.btnZc = (ImageView) this.lockView.findViewById(R.id.btn_zc);
        this.btnZv = (ImageView) this.lockView.findViewById(R.id.btn_zv);
        this.btnZb = (ImageView) this.lockView.findViewById(R.id.btn_zb);
        this.btnZn = (ImageView) this.lockView.findViewById(R.id.btn_zn);
        this.btnAs = (ImageView) this.lockView.findViewById(R.id.btn_as);
        this.btnAd = (ImageView) this.lockView.findViewById(R.id.btn_ad);
        this.btnAf = (ImageView) this.lockView.findViewById(R.id.btn_af);
        this.btnAg = (ImageView) this.lockView.findViewById(R.id.btn_ag);
        this.btnAh = (ImageView) this.lockView.findViewById(R.id.btn_ah);
        this.upToShowLockImage = (ImageView) this.lockView.findViewById(R.id.img_up_to_show_lock);
        this.downToHideLockImage = (ImageView) this.lockView.findViewById(R.id.img_down_to_hide_lock);
        this.upToShowLockText = (TextView) this.lockView.findViewById(R.id.tv_up_to_show_lock);
        this.timeClock = (TextClock) this.lockView.findViewById(R.id.tv_time);
        this.notificationText = (TextView) this.lockView.findViewById(R.id.tv_notification);
        // The system UI visibility bits are set once on lockView and go with it through every
        // addView.
        this.lockView.setSystemUiVisibility(3590);
        // The thread idles until appendKey sets inputActive, and it runs until onDestroy
        // interrupts it.
        this.inputResetThread = new InputResetThread();
        this.inputResetThread.start();
    }

    // static методы доступа к полям и методам внешнего класса
    public static String setEnteredPassword(LockScreenService service,
                                            String password) {
        // Returns the value it stored so the call can be used as an expression. InputResetThread
        // calls it with an empty string while holding the service lock.
        service.enteredPassword = password;
        return password;
    }

    // Writes the volatile flag. InputResetThread passes false to end the current entry window.
    public static boolean setInputActive(LockScreenService service, boolean active) {
        service.inputActive = active;
        return active;
    }

    // All forty key listeners route through here, so any rule about key input belongs in appendKey
    // and not in the listeners.
    public static void pressKey(LockScreenService service, String key,
                                ImageView view) {
        service.appendKey(key, view);
    }

    // screen off and end of a call show the lock, an incoming call removes it
    public class ScreenStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            try {
                // A switch on a null action string throws NullPointerException. The catch below
                // logs that, along with a removeView on a view that is not attached.
                switch (intent.getAction()) {
                    case Intent.ACTION_SCREEN_OFF:
                        LockScreenService.this.showLockScreen();
                        break;
                    case "ACTION_CALL_OFF":
                        LockScreenService.this.showLockScreen();
                        break;
                    // On "ACTION_CALL_ON" the overlay is removed whatever has been entered. A
                    // later "ACTION_CALL_OFF" puts it back through showLockScreen with a fresh
                    // empty entry.
                    case "ACTION_CALL_ON":
                        LockScreenService.this
                                .windowManager.removeView(LockScreenService.this
                                .lockView);
                        break;
                }
            } catch (Exception ex) {
                Log.e("Lock screen", ex.toString());
            }
        }
    }

    // Posted by appendKey one second after a wrong entry and run on the handler's thread, it
    // undoes the failure display. With images on, it brings back and animates downToHideLockImage,
    // which appendKey hid. With images off, it blanks the key faces that appendKey revealed.
    public class WrongPasswordResetTask implements Runnable {

        @Override
        public void run() {

            // Empties the wrong_password message set by appendKey.
            LockScreenService.this.notificationText.setText("");
            if (LockScreenService.this.showKeyImages) {
                LockScreenService.this.downToHideLockImage.setVisibility(View.VISIBLE);
                LockScreenService.this.downToHideLockImage
                        .startAnimation(LockScreenService.this.hideLockButtonAnimation);
            } else {
                LockScreenService.this.hideKeyImages();
            }
        }
    }

    // Sends "A" for btnA. Every named listener follows this pattern: vibrate for 200 ms on
    // ACTION_DOWN, then call pressKey with a fixed code and the field of the view to animate.
    // showLockScreen attaches each listener to that same field, so the animated view is the
    // touched one.
    public class KeyATouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View view, MotionEvent event) {

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                Vibrator vibrator = LockScreenService.this
                        .vibrator;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vibrator.vibrate(VibrationEffect.createOneShot(200,
                            VibrationEffect.DEFAULT_AMPLITUDE));
                } else {
                    vibrator.vibrate(200);
                }
                LockScreenService.pressKey(LockScreenService.this, "A",
                        LockScreenService.this.btnA);
            }
            return false;
        }
    }

    // Sends "B" for btnB, the only key that shows image B when key images are on.
    public class KeyBTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View view, MotionEvent event) {

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                Vibrator vibrator = LockScreenService.this
                        .vibrator;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vibrator.vibrate(VibrationEffect.createOneShot(200,
                            VibrationEffect.DEFAULT_AMPLITUDE));
                } else {
                    vibrator.vibrate(200);
                }
                LockScreenService.pressKey(LockScreenService.this, "B",
                        LockScreenService.this.btnB);
            }
            return false;
        }
    }

    // Sends "E" but animates btnAb1, which shows image A when images are on. Its face matches btnA
    // while its code does not, so a password must use "E" for this key.
    public class KeyETouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View view, MotionEvent event) {

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                Vibrator vibrator = LockScreenService.this
                        .vibrator;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vibrator.vibrate(VibrationEffect.createOneShot(200,
                            VibrationEffect.DEFAULT_AMPLITUDE));
                } else {
                    vibrator.vibrate(200);
                }
                LockScreenService.pressKey(LockScreenService.this, "E",
                        LockScreenService.this.btnAb1);
            }
            return false;
        }
    }

    // Sends "F" for btnAb2. This is a third key with image A, and its code differs from both btnA
    // and btnAb1.
    public class KeyFTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View view, MotionEvent event) {

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                Vibrator vibrator = LockScreenService.this
                        .vibrator;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vibrator.vibrate(VibrationEffect.createOneShot(200,
                            VibrationEffect.DEFAULT_AMPLITUDE));
                } else {
                    vibrator.vibrate(200);
                }
                LockScreenService.pressKey(LockScreenService.this, "F",
                        LockScreenService.this.btnAb2);
            }
            return false;
        }
    }

    // Sends "G" for btnCd1, which shows image D alongside btnD and many others.
    public class KeyGTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View view, MotionEvent event) {

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                Vibrator vibrator = LockScreenService.this
                        .vibrator;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vibrator.vibrate(VibrationEffect.createOneShot(200,
                            VibrationEffect.DEFAULT_AMPLITUDE));
                } else {
                    vibrator.vibrate(200);
                }
                LockScreenService.pressKey(LockScreenService.this, "G",
                        LockScreenService.this.btnCd1);
            }
            return false;
        }
    }

    // Sends "J" for btnJ, one of the twelve single-letter keys from btnI to btnT that all carry
    // image D.
    public class KeyJTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View view, MotionEvent event) {

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                Vibrator vibrator = LockScreenService.this
                        .vibrator;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vibrator.vibrate(VibrationEffect.createOneShot(200,
                            VibrationEffect.DEFAULT_AMPLITUDE));
                } else {
                    vibrator.vibrate(200);
                }

                LockScreenService.pressKey(LockScreenService.this, "J",
                        LockScreenService.this.btnJ);
            }
            return false;
        }
    }

    // Sends "H" for btnCd2, which also shows image D.
    public class KeyHTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View view, MotionEvent event) {

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                Vibrator vibrator = LockScreenService.this
                        .vibrator;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vibrator.vibrate(VibrationEffect.createOneShot(200,
                            VibrationEffect.DEFAULT_AMPLITUDE));
                } else {
                    vibrator.vibrate(200);
                }
                LockScreenService.pressKey(LockScreenService.this, "H",
                        LockScreenService.this.btnCd2);
            }
            return false;
        }
    }

    // Sends "P" for btnP. It is distinct from btnP1, whose listener sends "V3".
    public class KeyPTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View view, MotionEvent event) {

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                Vibrator vibrator = LockScreenService.this
                        .vibrator;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vibrator.vibrate(VibrationEffect.createOneShot(200,
                            VibrationEffect.DEFAULT_AMPLITUDE));
                } else {
                    vibrator.vibrate(200);
                }
                LockScreenService.pressKey(LockScreenService.this, "P",
                        LockScreenService.this.btnP);
            }
            return false;
        }
    }

    // Sends "C" for btnC, the only key that shows image C.
    public class KeyCTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View view, MotionEvent event) {

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                Vibrator vibrator = LockScreenService.this
                        .vibrator;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vibrator.vibrate(VibrationEffect.createOneShot(200,
                            VibrationEffect.DEFAULT_AMPLITUDE));
                } else {
                    vibrator.vibrate(200);
                }

                LockScreenService.pressKey(LockScreenService.this, "C",
                        LockScreenService.this.btnC);
            }
            return false;
        }
    }

    // Sends "R" for btnR, which shows image D.
    public class KeyRTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View view, MotionEvent event) {

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                Vibrator vibrator = LockScreenService.this
                        .vibrator;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vibrator.vibrate(VibrationEffect.createOneShot(200,
                            VibrationEffect.DEFAULT_AMPLITUDE));
                } else {
                    vibrator.vibrate(200);
                }
                LockScreenService.pressKey(LockScreenService.this, "R",
                        LockScreenService.this.btnR);
            }
            return false;
        }
    }

    // Sends "X" for btnX. This single letter differs from the two-letter "ZX" sent by btnZx.
    public class KeyXTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View view, MotionEvent event) {

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                Vibrator vibrator = LockScreenService.this
                        .vibrator;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vibrator.vibrate(VibrationEffect.createOneShot(200,
                            VibrationEffect.DEFAULT_AMPLITUDE));
                } else {
                    vibrator.vibrate(200);
                }
                LockScreenService.pressKey(LockScreenService.this, "X",
                        LockScreenService.this.btnX);
            }
            return false;
        }
    }

    // Sends "I" for btnI, which is attached in showLockScreen before btnJ but behaves the same.
    public class KeyITouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View view, MotionEvent event) {

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                Vibrator vibrator = LockScreenService.this
                        .vibrator;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vibrator.vibrate(VibrationEffect.createOneShot(200,
                            VibrationEffect.DEFAULT_AMPLITUDE));
                } else {
                    vibrator.vibrate(200);
                }
                LockScreenService.pressKey(LockScreenService.this, "I",
                        LockScreenService.this.btnI);
            }
            return false;
        }
    }

    public class KeyKTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View view, MotionEvent event) {

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                Vibrator vibrator = LockScreenService.this
                        .vibrator;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vibrator.vibrate(VibrationEffect.createOneShot(200,
                            VibrationEffect.DEFAULT_AMPLITUDE));
                } else {
                    vibrator.vibrate(200);
                }
                LockScreenService.pressKey(LockScreenService.this, "K",
                        LockScreenService.this.btnK);
            }
            return false;
        }
    }

    public class KeyLTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View view, MotionEvent event) {

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                Vibrator vibrator = LockScreenService.this
                        .vibrator;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vibrator.vibrate(VibrationEffect.createOneShot(200,
                            VibrationEffect.DEFAULT_AMPLITUDE));
                } else {
                    vibrator.vibrate(200);
                }
                LockScreenService.pressKey(LockScreenService.this, "L",
                        LockScreenService.this.btnL);
            }
            return false;
        }
    }

    public class KeyMTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View view, MotionEvent event) {

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                Vibrator vibrator = LockScreenService.this
                        .vibrator;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vibrator.vibrate(VibrationEffect.createOneShot(200,
                            VibrationEffect.DEFAULT_AMPLITUDE));
                } else {
                    vibrator.vibrate(200);
                }
                LockScreenService.pressKey(LockScreenService.this, "M",
                        LockScreenService.this.btnM);
            }
            return false;
        }
    }

    public class KeyNTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View view, MotionEvent event) {

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                Vibrator vibrator = LockScreenService.this
                        .vibrator;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vibrator.vibrate(VibrationEffect.createOneShot(200,
                            VibrationEffect.DEFAULT_AMPLITUDE));
                } else {
                    vibrator.vibrate(200);
                }
                LockScreenService.pressKey(LockScreenService.this, "N",
                        LockScreenService.this.btnN);
            }
            return false;
        }
    }

    public class KeyOTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View view, MotionEvent event) {

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                Vibrator vibrator = LockScreenService.this
                        .vibrator;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vibrator.vibrate(VibrationEffect.createOneShot(200,
                            VibrationEffect.DEFAULT_AMPLITUDE));
                } else {
                    vibrator.vibrate(200);
                }
                LockScreenService.pressKey(LockScreenService.this, "O",
                        LockScreenService.this.btnO);
            }
            return false;
        }
    }

    // Sends "T" for btnT. It is distinct from btnT1, whose listener sends "V4".
    public class KeyTTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View view, MotionEvent event) {

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                Vibrator vibrator = LockScreenService.this
                        .vibrator;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vibrator.vibrate(VibrationEffect.createOneShot(200,
                            VibrationEffect.DEFAULT_AMPLITUDE));
                } else {
                    vibrator.vibrate(200);
                }
                LockScreenService.pressKey(LockScreenService.this, "T",
                        LockScreenService.this.btnT);
            }
            return false;
        }
    }

    public class KeySTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View view, MotionEvent event) {

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                Vibrator vibrator = LockScreenService.this
                        .vibrator;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vibrator.vibrate(VibrationEffect.createOneShot(200,
                            VibrationEffect.DEFAULT_AMPLITUDE));
                } else {
                    vibrator.vibrate(200);
                }
                LockScreenService.pressKey(LockScreenService.this, "S",
                        LockScreenService.this.btnS);
            }
            return false;
        }
    }

    // Sends "D" for btnD, the key named after image D. Twenty-four other keys share that face.
    public class KeyDTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View view, MotionEvent event) {

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                Vibrator vibrator = LockScreenService.this
                        .vibrator;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vibrator.vibrate(VibrationEffect.createOneShot(200,
                            VibrationEffect.DEFAULT_AMPLITUDE));
                } else {
                    vibrator.vibrate(200);
                }
                LockScreenService.pressKey(LockScreenService.this, "D",
                        LockScreenService.this.btnD);
            }
            return false;
        }
    }

    public class KeyQTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View view, MotionEvent event) {

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                Vibrator vibrator = LockScreenService.this
                        .vibrator;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vibrator.vibrate(VibrationEffect.createOneShot(200,
                            VibrationEffect.DEFAULT_AMPLITUDE));
                } else {
                    vibrator.vibrate(200);
                }
                LockScreenService.pressKey(LockScreenService.this, "Q",
                        LockScreenService.this.btnQ);
            }
            return false;
        }
    }

    public class KeyWTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View view, MotionEvent event) {

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                Vibrator vibrator = LockScreenService.this
                        .vibrator;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vibrator.vibrate(VibrationEffect.createOneShot(200,
                            VibrationEffect.DEFAULT_AMPLITUDE));
                } else {
                    vibrator.vibrate(200);
                }
                LockScreenService.pressKey(LockScreenService.this, "W",
                        LockScreenService.this.btnW);
            }
            return false;
        }
    }

    // Sends the two-character code "V2" for btnL1, so one press adds two characters to the entry,
    // like the inline keys.
    public class KeyV2TouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View view, MotionEvent event) {

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                Vibrator vibrator = LockScreenService.this
                        .vibrator;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vibrator.vibrate(VibrationEffect.createOneShot(200,
                            VibrationEffect.DEFAULT_AMPLITUDE));
                } else {
                    vibrator.vibrate(200);
                }
                LockScreenService.pressKey(LockScreenService.this, "V2",
                        LockScreenService.this.btnL1);
            }
            return false;
        }
    }

    // Sends "V3" for btnP1, also two characters per press.
    public class KeyV3TouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                Vibrator vibrator = LockScreenService.this
                        .vibrator;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vibrator.vibrate(VibrationEffect.createOneShot(200,
                            VibrationEffect.DEFAULT_AMPLITUDE));
                } else {
                    vibrator.vibrate(200);
                }
                LockScreenService.pressKey(LockScreenService.this, "V3",
                        LockScreenService.this.btnP1);
            }
            return false;
        }
    }

    // Sends "V4" for btnT1, also two characters per press.
    public class KeyV4TouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                Vibrator vibrator = LockScreenService.this
                        .vibrator;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vibrator.vibrate(VibrationEffect.createOneShot(200,
                            VibrationEffect.DEFAULT_AMPLITUDE));
                } else {
                    vibrator.vibrate(200);
                }
                LockScreenService.pressKey(LockScreenService.this, "V4",
                        LockScreenService.this.btnT1);
            }
            return false;
        }
    }

    // Sends "V1" for btnAb3. Despite its name, this key shows image D, not image A.
    public class KeyV1TouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                Vibrator vibrator = LockScreenService.this
                        .vibrator;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vibrator.vibrate(VibrationEffect.createOneShot(200,
                            VibrationEffect.DEFAULT_AMPLITUDE));
                } else {
                    vibrator.vibrate(200);
                }
                LockScreenService.pressKey(LockScreenService.this, "V1",
                        LockScreenService.this.btnAb3);
            }
            return false;
        }
    }

    // Sends "U" for btnU, the last key loadKeyImages fills with image D.
    public class KeyUTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                Vibrator vibrator = LockScreenService.this
                        .vibrator;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vibrator.vibrate(VibrationEffect.createOneShot(200,
                            VibrationEffect.DEFAULT_AMPLITUDE));
                } else {
                    vibrator.vibrate(200);
                }
                LockScreenService.pressKey(LockScreenService.this, "U",
                        LockScreenService.this.btnU);
            }
            return false;
        }
    }

    public class KeyVTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                Vibrator vibrator = LockScreenService.this
                        .vibrator;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vibrator.vibrate(VibrationEffect.createOneShot(200,
                            VibrationEffect.DEFAULT_AMPLITUDE));
                } else {
                    vibrator.vibrate(200);
                }
                LockScreenService.pressKey(LockScreenService.this, "V",
                        LockScreenService.this.btnV);
            }
            return false;
        }
    }

    public class KeyYTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                Vibrator vibrator = LockScreenService.this
                        .vibrator;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vibrator.vibrate(VibrationEffect.createOneShot(200,
                            VibrationEffect.DEFAULT_AMPLITUDE));
                } else {
                    vibrator.vibrate(200);
                }
                LockScreenService.pressKey(LockScreenService.this, "Y",
                        LockScreenService.this.btnY);
            }
            return false;
        }
    }

    // Sends "Z" for btnCd3. A single "Z" followed by "X" from btnX gives the same text as one
    // press of btnZx.
    public class KeyZTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                Vibrator vibrator = LockScreenService.this
                        .vibrator;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vibrator.vibrate(VibrationEffect.createOneShot(200,
                            VibrationEffect.DEFAULT_AMPLITUDE));
                } else {
                    vibrator.vibrate(200);
                }
                LockScreenService.pressKey(LockScreenService.this, "Z",
                        LockScreenService.this.btnCd3);
            }
            return false;
        }
    }

    // clears the entered keys three seconds after a key press
    public class InputResetThread extends Thread {

        /**
         * The loop checks inputActive over and over while it is false. Once it sees true, it
         * sleeps 3000 ms from that moment. Presses during the sleep do not restart it, so presses
         * at 0 s and 2.5 s are both cleared at about 3 s.
         */
        @Override
        public void run() {
            try {
                while (!isInterrupted()) {
                    if (LockScreenService.this.inputActive) {
                        Thread.sleep(3000L);
                        // Holding the service monitor keeps the clear from landing in the middle
                        // of appendKey's append and comparison. A press waiting on the lock then
                        // runs against the cleared entry and sets inputActive again.
                        synchronized (LockScreenService.this) {
                            setInputActive(LockScreenService.this, false);
                            setEnteredPassword(LockScreenService.this, "");
                        }
                    }
                }
            } catch (InterruptedException ex) {
                // The InterruptedException from onDestroy's interrupt during the sleep ends the
                // thread after its stack trace is printed. An interrupt that arrives outside the
                // sleep ends it through the loop condition instead.
                ex.printStackTrace();
            }
        }
    }

}
