/*
 * Drives the account screens under Robolectric: login, automatic login from saved credentials,
 * registration with its SMS code, password recovery and profile update. Each test opens a screen,
 * types into fields and clicks buttons. It then checks the next started activity, the message
 * shown, or the backend's stored records and last SMS. The helpers, the backend and the PHONE and
 * PASSWORD constants are inherited from ScreenTest.
 */
package com.lorvabex.barrelassecrets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lorvabex.barrelassecrets.controller.Home;
import com.lorvabex.barrelassecrets.controller.InsertCode;
import com.lorvabex.barrelassecrets.controller.Login;
import com.lorvabex.barrelassecrets.controller.MyProfile;
import com.lorvabex.barrelassecrets.controller.RecoverPass;
import com.lorvabex.barrelassecrets.controller.Register;
import com.lorvabex.barrelassecrets.model.framework.Framework;
import com.lorvabex.barrelassecrets.model.framework.interfaces.Interfaces;
import com.lorvabex.barrelassecrets.model.helper.Helper;
import com.lorvabex.barrelassecrets.model.helper.Static;
import com.lorvabex.barrelassecrets.model.objects.Credentials;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

public class AccountTest extends ScreenTest {
    /**
     * A phone not yet registered, in the xxx-9xxxxxxxx form that the register test shows is
     * accepted.
     */
    private static final String NEW_PHONE = "351-961111111";

    /**
     * Reads a TextView's current text for comparison with expected values.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Types both login fields, presses login and returns the Home activity that next() expects
     * Login to have started.
     */
    private static Home logInThrough(Login login, String phone, String password) {
        type(login, R.id.loginUserEt, phone);
        type(login, R.id.loginPassEt, password);
        click(login, R.id.loginButton);
        return next(login, Home.class);
    }

    @Test
    public void loginOpensHomeAndSavesCredentials() {
        Login login = open(Login.class);
        logInThrough(login, PHONE, PASSWORD);

        // Login stores exactly what was typed, so the saved pair equals the input.
        Credentials saved = Helper.getCredentials(login);
        assertEquals(PHONE, saved.getUser());
        assertEquals(PASSWORD, saved.getPass());
        assertEquals("Ana Silva", Framework.instance().getUser().getName());
        // Login also loads the salon that Home's points button reads.
        assertTrue(Framework.instance().getSalon().isTradePointsByBalance());
    }

    @Test
    public void loginErrorsShowTheirMessages() {
        Login login = open(Login.class);
        type(login, R.id.loginUserEt, PHONE);
        type(login, R.id.loginPassEt, "errada");
        click(login, R.id.loginButton);
        assertEquals("Telemóvel ou palavra-passe incorretos.", message());
        // A refused login saves nothing.
        assertNull(Helper.getCredentials(login));

        // An empty password gets its own message, different from the wrong-password one.
        type(login, R.id.loginPassEt, "");
        click(login, R.id.loginButton);
        assertEquals("Por favor preencha todos os campos.", message());

        // With the backend stopped, the request fails in transport, WebService reports
        // failed(null), the screen shows Static.errorProcessing and no activity starts.
        backend.stop();
        type(login, R.id.loginPassEt, PASSWORD);
        click(login, R.id.loginButton);
        assertEquals(Static.errorProcessing, message());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void savedCredentialsLogInByThemselves() {
        // Saving credentials before Login opens makes Login go on to Home without any typing.
        Helper.saveCredentials(RuntimeEnvironment.getApplication(), new Credentials(PHONE, PASSWORD));
        Login login = open(Login.class);
        next(login, Home.class);
        assertEquals(PHONE, Framework.instance().getUser().getCellPhone());
    }

    @Test
    public void homeShowsTotalPointsFromServer() throws Exception {
        // Changes the first stored user's points on the backend before login, so the 75 on Home
        // can only come from the server.
        stored("Utilizadores", 0).put("Pontos", 75);
        logIn();
        Home home = open(Home.class);
        // Total and unit share one TextView, split by a line break.
        assertEquals("75\npts", text(home, R.id.homeTotalPoints));
    }

    @Test
    public void registerSendsCodeAndOpensInsertCodeWithPhone() {
        Register register = open(Register.class);
        fillRegister(register, NEW_PHONE, "rui123");
        click(register, R.id.registerButtonScreen);

        InsertCode insert = next(register, InsertCode.class);
        assertEquals(NEW_PHONE, text(insert, R.id.insertCodeNumber));
        // InsertCode receives the phone, but the view holding it is hidden.
        assertEquals(View.INVISIBLE, insert.findViewById(R.id.insertCodeNumber).getVisibility());
        // Registering makes the backend send an SMS code to the new phone.
        assertNotNull(backend.lastSms(NEW_PHONE));
    }

    @Test
    public void registerChecksShowTheirMessagesAndSendNothing() {
        Register register = open(Register.class);
        // An empty form is refused first.
        click(register, R.id.registerButtonScreen);
        assertEquals("Por favor preencha todos os campos!", message());

        fillRegister(register, NEW_PHONE, "rui123");
        type(register, R.id.registerConfirmPasswordEt, "rui124");
        click(register, R.id.registerButtonScreen);
        assertEquals("As passwords não são iguais!", message());

        type(register, R.id.registerConfirmPasswordEt, "rui123");
        // A phone without the dash fails the first format check.
        type(register, R.id.registerPhoneEt, "351961111111");
        click(register, R.id.registerButtonScreen);
        assertEquals("O telefone deverá ter o formato xxx-xxxxxxxxx", message());

        // With the dash in place, a number after it that does not start with 9 fails the second
        // check.
        type(register, R.id.registerPhoneEt, "351-261111111");
        click(register, R.id.registerButtonScreen);
        assertEquals("O telefone deverá ter o formato 351-9xxxxxxxx", message());

        // None of the refused attempts sent an SMS or started an activity.
        assertNull(backend.lastSms("351-261111111"));
        assertNull(shadowOf(register).getNextStartedActivity());
    }

    private static void fillRegister(Register register, String phone, String password) {
        type(register, R.id.registerNameEt, "Rui Costa");
        type(register, R.id.registerPhoneEt, phone);
        type(register, R.id.registerEmailEt, "rui@exemplo.pt");
        type(register, R.id.registerPasswordEt, password);
        type(register, R.id.registerConfirmPasswordEt, password);
    }

    @Test
    public void insertCodeValidatesSmsCodeThenNewUserLogsIn() {
        // Registers through Framework directly so an SMS code exists before InsertCode opens; the
        // callback asserts success.
        Framework.instance().registerUser("Rui Costa", NEW_PHONE, "rui@exemplo.pt", "", "rui123", new Interfaces.GeneralCallback() {
            @Override
            public void callback(Boolean success, String message) {
                assertTrue(success);
            }
        });
        // idle() runs before the code screen opens, so the registration and its SMS are in place.
        idle();
        // The phone travels to InsertCode in the "phone" extra.
        InsertCode insert = open(InsertCode.class, new Intent(RuntimeEnvironment.getApplication(), InsertCode.class).putExtra("phone", NEW_PHONE));
        // A code other than the one sent is refused with a message.
        type(insert, R.id.insertCodeCode, "12345");
        click(insert, R.id.insertCodeButton);
        assertEquals("Código inválido.", message());

        // The last SMS holds the valid code; accepting it moves to Login, where the new account
        // can sign in.
        type(insert, R.id.insertCodeCode, backend.lastSms(NEW_PHONE));
        click(insert, R.id.insertCodeButton);
        logInThrough(next(insert, Login.class), NEW_PHONE, "rui123");
        assertEquals("Rui Costa", Framework.instance().getUser().getName());
    }

    @Test
    public void recoverPassSetsNewPasswordAndCloses() {
        RecoverPass recover = open(RecoverPass.class);
        // An unregistered phone is refused.
        type(recover, R.id.recoverPassPhone, "351-900000000");
        click(recover, R.id.recoverPassButton);
        assertEquals("Telemóvel não registado.", message());

        type(recover, R.id.recoverPassPhone, PHONE);
        click(recover, R.id.recoverPassButton);
        assertEquals("Pedido efetuado com sucesso!", message());
        // After success the button is disabled and the screen finishes within the two seconds the
        // looper is advanced.
        assertFalse(recover.findViewById(R.id.recoverPassButton).isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(recover.isFinishing());

        // Recovery replaces the password: the old one is refused, and the one sent by SMS logs in.
        Login login = open(Login.class);
        type(login, R.id.loginUserEt, PHONE);
        type(login, R.id.loginPassEt, PASSWORD);
        click(login, R.id.loginButton);
        assertEquals("Telemóvel ou palavra-passe incorretos.", message());
        logInThrough(login, PHONE, backend.lastSms(PHONE));
    }

    @Test
    public void profileShowsUserAndServerStoresUpdate() throws Exception {
        logIn();
        MyProfile profile = open(MyProfile.class);
        assertEquals("Ana Silva", text(profile, R.id.profileNameEt));
        assertEquals(PHONE, text(profile, R.id.profilePhoneEt));
        assertEquals("ana@exemplo.pt", text(profile, R.id.profileEmailEt));
        assertEquals("123456789", text(profile, R.id.profileNifEt));

        // Mismatched passwords are refused, and the server record keeps the old password.
        type(profile, R.id.profilePasswordEt, "nova123");
        type(profile, R.id.profileConfirmPasswordEt, "nova124");
        click(profile, R.id.profileUpdatedButton);
        assertEquals("As passwords não são iguais!", message());
        assertEquals("segredo1", stored("Utilizadores", 0).getString("Password"));

        // A matching pair and a new name are both written to the server's record.
        type(profile, R.id.profileConfirmPasswordEt, "nova123");
        type(profile, R.id.profileNameEt, "Ana Sousa");
        click(profile, R.id.profileUpdatedButton);
        assertEquals("Perfil atualizado com sucesso", message());
        assertEquals("Ana Sousa", stored("Utilizadores", 0).getString("Nome"));
        assertEquals("nova123", stored("Utilizadores", 0).getString("Password"));
    }
}
