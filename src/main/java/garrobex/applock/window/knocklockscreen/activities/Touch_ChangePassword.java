/*
 * Checks the user's current lock password on a grid of image keys before letting them set a new
 * one. onCreate inflates the layout, then initViews wires every key to this activity, loads the
 * stored password and the background, and sets the wrong-attempt counter to zero. Each press goes
 * through onClick, which maps the view id to a key string and passes it to appendKey. appendKey
 * grows the text in passwordView, the only record of what was typed, and compares it with the
 * stored password. A match opens Touch_NewPasswordActivity and closes this screen; once five
 * entries have been rejected, the next key press closes it instead.
 */
package garrobex.applock.window.knocklockscreen.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import garrobex.applock.window.knocklockscreen.R;
import unnamed.BaseActivity;
import com.squareup.picasso.Picasso;
import unnamed.LockSettings;

/**
 * The activity is its own click listener for every key and for the back and reset buttons, so all
 * input passes through onClick.
 */
public class Touch_ChangePassword extends BaseActivity implements View.OnClickListener {
    /**
     * Counts entries rejected for running past the password's length. Only initViews sets it to 0,
     * so the reset button does not lower it.
     */
    public int wrongAttempts;
    public Animation clickAnimation, wrongPasswordAnimation;
    /**
     * Stored password, read once in initViews. Its length in characters is the cap that decides
     * when an entry is rejected, and a full entry is compared against this copy.
     */
    public String password;
    /**
     * Holds the typed text itself. appendKey reads it back on every press, so whatever this view
     * shows is the entered value.
     */
    public TextView passwordView;
    /**
     * Shaken with wrongPasswordAnimation when an entry is rejected.
     */
    public LinearLayout oldLockLayout;
    public ImageView backgroundImage;
    public ImageView resetButton, backButton;
    public ImageView buttonA, buttonB, buttonC, buttonD;
    public ImageView buttonAB1, buttonAB2, buttonAB3;
    public ImageView buttonCD1, buttonCD2, buttonCD3;
    public ImageView buttonI, buttonJ, buttonK, buttonL;
    public ImageView buttonL1;
    public ImageView buttonM, buttonN, buttonO, buttonP;
    public ImageView buttonP1;
    public ImageView buttonQ, buttonR, buttonS, buttonT;
    public ImageView buttonT1;
    public ImageView buttonU, buttonV, buttonW;
    public ImageView buttonX, buttonY;
    public ImageView buttonZX, buttonZC, buttonZV, buttonZB;
    public ImageView buttonZN, buttonAS, buttonAD, buttonAF, buttonAG, buttonAH;

    @SuppressLint({"WrongConstant"})
    public final void appendKey(String key, ImageView imageView) {
        // The limit is checked before the key is handled. The fifth rejection still only clears
        // the input; the press after it shows the toast and closes the screen without appending
        // anything.
        if (this.wrongAttempts >= 5) {
            Toast.makeText(this, R.string.too_many_wrong, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        String typedKey = key;
        String entered = this.passwordView.getText().toString();
        // This key would make more characters than the password has: count as a wrong attempt
        if ((entered + typedKey).length() > this.password.length()) {
            ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(400);
            this.oldLockLayout.startAnimation(this.wrongPasswordAnimation);
            Toast.makeText(this, R.string.incorrect_password, Toast.LENGTH_SHORT).show();
            // Clearing discards everything typed so far, not only the key that caused the
            // overflow.
            this.passwordView.setText("");
            entered = "";
            this.wrongAttempts++;
        } else {
            // Keys can be several characters long, so length is counted in characters, not
            // presses. Example: with password "AV1", pressing A gives "A", then the V1 key gives
            // "AV1". That is length 3, not over 3, so it is appended, and the check below then
            // matches.
            imageView.startAnimation(this.clickAnimation);
            TextView textView = this.passwordView;
            StringBuilder sb = new StringBuilder();
            sb.append(entered);
            sb.append(typedKey);
            textView.setText(sb.toString());
            entered = sb.toString();
        }
        // The match check runs after either branch. After a clear, the local copy is empty, so it
        // cannot equal the password.
        if (entered.equals(this.password)) {
            openNewPassword();
        }
    }

    /**
     * Empties the typed text only. wrongAttempts keeps its value, so clearing does not move the
     * count away from the limit of five.
     */
    public final void clearInput() {
        this.passwordView.setText("");
    }

    /**
     * Must run after setContentView, because findViewById searches the inflated layout. An id
     * missing from it gives null, and the setOnClickListener calls below would then throw a
     * NullPointerException. It also loads the password, whose length appendKey reads on every key
     * press.
     */
    public final void initViews() {
        this.buttonA = findViewById( R.id.btn_a);
        this.buttonB =  findViewById( R.id.btn_b);
        this.buttonC = findViewById( R.id.btn_c);
        this.buttonD = findViewById( R.id.btn_d);
        this.buttonAB1 =  findViewById( R.id.btn_ab1);
        this.buttonAB2 =  findViewById( R.id.btn_ab2);
        this.buttonCD1 = findViewById( R.id.btn_cd1);
        this.buttonCD2 = findViewById( R.id.btn_cd2);
        this.buttonI =  findViewById( R.id.btn_i);
        this.buttonJ = (ImageView) findViewById( R.id.btn_j);
        this.buttonK =  findViewById( R.id.btn_k);
        this.buttonL = (ImageView) findViewById( R.id.btn_l);
        this.buttonM =  findViewById( R.id.btn_m);
        this.buttonN =  findViewById( R.id.btn_n);
        this.buttonO = (ImageView) findViewById( R.id.btn_o);
        this.buttonP = (ImageView) findViewById( R.id.btn_p);
        this.buttonQ = (ImageView) findViewById( R.id.btn_q);
        this.buttonR =  findViewById( R.id.btn_r);
        this.buttonS = (ImageView) findViewById( R.id.btn_s);
        this.buttonT =  findViewById( R.id.btn_t);
        this.buttonAB3 =  findViewById( R.id.btn_ab3);
        this.buttonL1 =  findViewById( R.id.btn_l1);
        this.buttonP1 =  findViewById( R.id.btn_p1);
        this.buttonT1 =  findViewById( R.id.btn_t1);
        this.buttonV =  findViewById( R.id.btn_v);
        this.buttonW = (ImageView) findViewById( R.id.btn_w);
        this.buttonU =  findViewById( R.id.btn_u);
        this.buttonX =  findViewById( R.id.btn_x);
        this.buttonY =  findViewById( R.id.btn_y);
        this.buttonCD3 =  findViewById( R.id.btn_cd3);
        this.buttonZX =  findViewById( R.id.btn_zx);
        this.buttonZC =  findViewById( R.id.btn_zc);
        this.buttonZV =  findViewById( R.id.btn_zv);
        this.buttonZB =  findViewById( R.id.btn_zb);
        this.buttonZN =  findViewById( R.id.btn_zn);
        this.buttonAS =  findViewById( R.id.btn_as);
        this.buttonAD =  findViewById( R.id.btn_ad);
        this.buttonAF =  findViewById( R.id.btn_af);
        this.buttonAG =  findViewById( R.id.btn_ag);
        this.buttonAH =  findViewById( R.id.btn_ah);
        this.resetButton = (ImageView) findViewById( R.id.btn_reset);
        this.passwordView =  findViewById( R.id.tv_pass);
        this.backButton = findViewById( R.id.btn_back);
        this.oldLockLayout =  findViewById( R.id.layout_old_lock);
        this.buttonA.setOnClickListener(this);
        this.buttonB.setOnClickListener(this);
        this.buttonC.setOnClickListener(this);
        this.buttonD.setOnClickListener(this);
        this.buttonAB1.setOnClickListener(this);
        this.buttonAB2.setOnClickListener(this);
        this.buttonCD1.setOnClickListener(this);
        this.buttonCD2.setOnClickListener(this);
        this.buttonI.setOnClickListener(this);
        this.buttonJ.setOnClickListener(this);
        this.buttonK.setOnClickListener(this);
        this.buttonL.setOnClickListener(this);
        this.buttonM.setOnClickListener(this);
        this.buttonN.setOnClickListener(this);
        this.buttonO.setOnClickListener(this);
        this.buttonP.setOnClickListener(this);
        this.buttonQ.setOnClickListener(this);
        this.buttonR.setOnClickListener(this);
        this.buttonS.setOnClickListener(this);
        this.buttonT.setOnClickListener(this);
        this.buttonAB3.setOnClickListener(this);
        this.buttonL1.setOnClickListener(this);
        this.buttonP1.setOnClickListener(this);
        this.buttonT1.setOnClickListener(this);
        this.buttonV.setOnClickListener(this);
        this.buttonW.setOnClickListener(this);
        this.buttonU.setOnClickListener(this);
        this.buttonX.setOnClickListener(this);
        this.buttonY.setOnClickListener(this);
        this.buttonCD3.setOnClickListener(this);
        this.buttonZX.setOnClickListener(this);
        this.buttonZC.setOnClickListener(this);
        this.buttonZV.setOnClickListener(this);
        this.buttonZB.setOnClickListener(this);
        this.buttonZN.setOnClickListener(this);
        this.buttonAS.setOnClickListener(this);
        this.buttonAD.setOnClickListener(this);
        this.buttonAF.setOnClickListener(this);
        this.buttonAG.setOnClickListener(this);
        this.buttonAH.setOnClickListener(this);
        // The background view is looked up after the listeners are set. Its only requirement is to
        // be found before the Picasso call uses it.
        this.backgroundImage = (ImageView) findViewById( R.id.image_back);
        this.backButton.setOnClickListener(this);
        this.resetButton.setOnClickListener(this);
        // appendKey compares against this value, so the password is taken from settings once per
        // creation of the screen.
        this.password = LockSettings.getPassword(this);
        this.wrongAttempts = 0;
        // Both animations are loaded once and reused on every press and every rejection.
        this.clickAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_click);
        this.wrongPasswordAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_wrong_password);
        String backgroundPath = LockSettings.getWallpaperUri(this);
        // Fall back to the default background if the saved one can't be loaded
        try {
            Picasso.with(this).load(backgroundPath).into(this.backgroundImage);
        } catch (Exception e) {
            // Integer.valueOf boxes the drawable id. The call still resolves to Picasso's
            // load(int) overload, because no overload takes an Integer directly and Java allows
            // unboxing in the second phase of overload resolution.
            Picasso.with(this).load(Integer.valueOf(R.drawable.bg_3)).into(this.backgroundImage);
        }
    }

    /**
     * Calling finish() after startActivity takes this screen off the back stack, so Back on the
     * new-password screen does not return to the old-password check.
     */
    public final void openNewPassword() {
        startActivity(new Intent(this, Touch_NewPasswordActivity.class));
        finish();
    }

    @Override
    public void onClick(View view) {
        // Each case returns right after its action, and ids not listed fall to default and are
        // ignored. The string passed to appendKey, not the button's name, is what gets typed. For
        // example, btn_ab1 types "E" and btn_cd3 types "Z", while btn_ab3, btn_l1, btn_p1 and
        // btn_t1 type the two-character tokens V1 to V4.
        switch (view.getId()) {
            case R.id.btn_a :
                appendKey("A", this.buttonA);
                return;
            case R.id.btn_ab1 :
                appendKey("E", this.buttonAB1);
                return;
            case R.id.btn_ab2 :
                appendKey("F", this.buttonAB2);
                return;
            case R.id.btn_ab3 :
                appendKey("V1", this.buttonAB3);
                return;
            case R.id.btn_ad :
                appendKey("AD", this.buttonAD);
                return;
            case R.id.btn_af :
                appendKey("AF", this.buttonAF);
                return;
            case R.id.btn_ag :
                appendKey("AG", this.buttonAG);
                return;
            case R.id.btn_ah :
                appendKey("AH", this.buttonAH);
                return;
            case R.id.btn_as :
                appendKey("AS", this.buttonAS);
                return;
            case R.id.btn_b :
                appendKey("B", this.buttonB);
                return;
            // Back closes the screen without checking anything and without opening the
            // new-password screen.
            case R.id.btn_back :
                finish();
                return;
            case R.id.btn_c :
                appendKey("C", this.buttonC);
                return;
            case R.id.btn_cd1 :
                appendKey("G", this.buttonCD1);
                return;
            case R.id.btn_cd2 :
                appendKey("H", this.buttonCD2);
                return;
            case R.id.btn_cd3 :
                appendKey("Z", this.buttonCD3);
                return;
            case R.id.btn_d :
                appendKey("D", this.buttonD);
                return;
            case R.id.btn_i :
                appendKey("I", this.buttonI);
                return;
            case R.id.btn_j :
                appendKey("J", this.buttonJ);
                return;
            case R.id.btn_k :
                appendKey("K", this.buttonK);
                return;
            case R.id.btn_l :
                appendKey("L", this.buttonL);
                return;
            case R.id.btn_l1 :
                appendKey("V2", this.buttonL1);
                return;
            case R.id.btn_m :
                appendKey("M", this.buttonM);
                return;
            case R.id.btn_n :
                appendKey("N", this.buttonN);
                return;
            case R.id.btn_o :
                appendKey("O", this.buttonO);
                return;
            case R.id.btn_p :
                appendKey("P", this.buttonP);
                return;
            case R.id.btn_p1 :
                appendKey("V3", this.buttonP1);
                return;
            case R.id.btn_q :
                appendKey("Q", this.buttonQ);
                return;
            case R.id.btn_r :
                appendKey("R", this.buttonR);
                return;
            // Reset clears the typed text but leaves the wrong-attempt count as it is.
            case R.id.btn_reset :
                clearInput();
                return;
            case R.id.btn_s :
                appendKey("S", this.buttonS);
                return;
            case R.id.btn_t :
                appendKey("T", this.buttonT);
                return;
            case R.id.btn_t1 :
                appendKey("V4", this.buttonT1);
                return;
            case R.id.btn_u :
                appendKey("U", this.buttonU);
                return;
            case R.id.btn_v :
                appendKey("V", this.buttonV);
                return;
            case R.id.btn_w :
                appendKey("W", this.buttonW);
                return;
            case R.id.btn_x :
                appendKey("X", this.buttonX);
                return;
            case R.id.btn_y :
                appendKey("Y", this.buttonY);
                return;
            case R.id.btn_zb :
                appendKey("ZB", this.buttonZB);
                return;
            case R.id.btn_zc :
                appendKey("ZC", this.buttonZC);
                return;
            case R.id.btn_zn :
                appendKey("ZN", this.buttonZN);
                return;
            case R.id.btn_zv :
                appendKey("ZV", this.buttonZV);
                return;
            case R.id.btn_zx :
                appendKey("ZX", this.buttonZX);
                return;
            default:
                return;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        // setContentView has to come before initViews, since initViews finds all of its views in
        // this layout.
        super.onCreate(bundle);
        setContentView(R.layout.window_check_old_password);
        initViews();
    }
}
