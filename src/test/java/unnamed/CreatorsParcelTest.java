/*
 * Round-trips every Parcelable creator. Each block writes an object into the one shared Parcel
 * through the creator's static write method. read() then rewinds, decodes the object with a new
 * creator instance, checks that decoding consumed exactly the written bytes and empties the parcel
 * for the next block. The second test builds raw object headers with ParcelWriter to show two
 * things: a field id the creator does not know is skipped, and a field that runs past the object's
 * end raises ParcelReader.ParcelReadException.
 */
package unnamed;

import android.accounts.Account;
import android.app.Application;
import android.content.Intent;
import android.database.CursorWindow;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.IdToken;
import com.google.android.gms.auth.api.credentials.PasswordSpecification;
import com.google.android.gms.auth.api.credentials.internal.DeleteRequest;
import com.google.android.gms.auth.api.credentials.internal.GeneratePasswordRequest;
import com.google.android.gms.auth.api.credentials.internal.SaveRequest;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.SignInConfiguration;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.common.internal.ResolveAccountRequest;
import com.google.android.gms.common.internal.ResolveAccountResponse;
import com.google.android.gms.plus.internal.PlusCommonExtras;
import com.google.android.gms.plus.internal.PlusSession;
import com.google.android.gms.signin.internal.AuthAccountResult;
import com.google.android.gms.signin.internal.CheckServerAuthResult;
import com.google.android.gms.signin.internal.RecordConsentRequest;
import com.google.android.gms.signin.internal.SignInRequest;
import com.google.android.gms.signin.internal.SignInResponse;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** Every creator writes its object to a Parcel and reads the same values back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CreatorsParcelTest {

    /**
     * One Parcel serves every block in a test. Because read() resets it, each block must write
     * exactly one object before calling read().
     */
    private final Parcel p = Parcel.obtain();

    @SuppressWarnings("unchecked")
    private <T> T read(Parcelable.Creator<?> creator) {
        // Rewinding is needed because writing leaves the position at the end of the data.
        p.setDataPosition(0);
        T value = (T) creator.createFromParcel(p);
        // Checks that the creator consumed every written byte; a creator that skipped or over-read
        // a field would stop at another position.
        assertEquals(p.dataSize(), p.dataPosition());
        // Truncating to zero lets the next write start at offset 0, so the next read decodes only
        // the new object.
        p.setDataSize(0);
        return value;
    }

    @Test
    public void everyCreatorRoundTrips() {
        Account account = new Account("ann@example.com", "com.google");
        Scope scope = new Scope("email");
        // Two IdTokens let the round trip show that the list size survives (checked as 2 below).
        // presentedType is null to show that a null string field comes back as null.
        Credential credential = new Credential(1, "id", "Ann", Uri.parse("content://photo"),
                Arrays.asList(new IdToken(), new IdToken()), "pw", "type", null, "shown");

        // Some creators' write methods take a flags argument and others (ScopeCreator,
        // CheckServerAuthResultCreator, PlusCommonExtrasCreator) do not; each is called the way
        // its creator declares it.
        StatusCreator.writeToParcel(new Status(1, 8, "busy", null), p, 0);
        Status status = read(new StatusCreator());
        assertEquals(1, status.versionCode);
        assertEquals(8, status.statusCode);
        assertEquals("busy", status.statusMessage);

        ScopeCreator.writeToParcel(scope, p);
        assertEquals("email", this.<Scope>read(new ScopeCreator()).scopeUri);

        // A Credential nested inside a SaveRequest checks that the outer creator writes the inner
        // object whole. All nine Credential fields are compared as one list.
        SaveRequestCreator.write(new SaveRequest(2, credential), p, 0);
        Credential c = this.<SaveRequest>read(new SaveRequestCreator()).credential;
        assertEquals(Arrays.asList(1, "id", "Ann", "content://photo", 2, "pw", "type", null, "shown"),
                Arrays.asList(c.versionCode, c.id, c.name, c.picture.toString(), c.idTokens.size(), c.password,
                        c.accountType, c.presentedType, c.presentedName));

        DeleteRequestCreator.write(new DeleteRequest(3, credential), p, 0);
        assertEquals("Ann", this.<DeleteRequest>read(new DeleteRequestCreator()).credential.name);

        GeneratePasswordRequestCreator.write(new GeneratePasswordRequest(4, new PasswordSpecification()), p, 0);
        assertNotNull(this.<GeneratePasswordRequest>read(new GeneratePasswordRequestCreator()).specification);

        // resolve is used twice below, nested in a SignInRequest and on its own, so both ways of
        // writing the same object are checked.
        ResolveAccountRequest resolve = new ResolveAccountRequest(1, account, 7,
                new GoogleSignInAccount("ann@example.com", "Ann", null));
        SignInRequestCreator.writeToParcel(new SignInRequest(5, resolve), p, 0);
        ResolveAccountRequest r = this.<SignInRequest>read(new SignInRequestCreator()).resolveAccountRequest;
        // account is compared with equals, so the Account must come back with the same name and
        // type.
        assertEquals(Arrays.asList(1, account, 7, "Ann"), Arrays.asList(r.versionCode, r.account, r.sessionId,
                r.signInAccount.getDisplayName()));

        ResolveAccountRequestCreator.writeToParcel(resolve, p, 0);
        assertEquals("ann@example.com", this.<ResolveAccountRequest>read(new ResolveAccountRequestCreator()).signInAccount.getEmail());

        // The ConnectionResult must keep error code 4 through the parcel; the
        // ResolveAccountResponse is only checked to be non-null.
        SignInResponseCreator.writeToParcel(new SignInResponse(1, new ConnectionResult(4), new ResolveAccountResponse()), p, 0);
        SignInResponse response = read(new SignInResponseCreator());
        assertEquals(4, response.connectionResult.getErrorCode());
        assertNotNull(response.resolveAccountResponse);

        // The test expects the requested "email" scope as the first entry of the read options'
        // scope list.
        SignInConfigurationCreator.writeToParcel(new SignInConfiguration(1, "g+",
                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestScopes(scope).build()), p, 0);
        SignInConfiguration config = read(new SignInConfigurationCreator());
        assertEquals("g+", config.gPlusId);
        assertEquals("email", config.options.scopes.get(0).scopeUri);

        AuthAccountResultCreator.writeToParcel(new AuthAccountResult(1, 2, new Intent("go")), p, 0);
        AuthAccountResult auth = read(new AuthAccountResultCreator());
        assertEquals(Arrays.asList(1, 2, "go"), Arrays.asList(auth.versionCode, auth.code, auth.intent.getAction()));

        CheckServerAuthResultCreator.writeToParcel(new CheckServerAuthResult(1, true, Arrays.asList(scope)), p);
        CheckServerAuthResult check = read(new CheckServerAuthResultCreator());
        assertTrue(check.flag);
        assertEquals("email", check.scopes.get(0).scopeUri);

        // An array of Scope objects checks that a typed array round-trips element by element.
        RecordConsentRequestCreator.writeToParcel(new RecordConsentRequest(1, account, new Scope[] {scope}, "x"), p, 0);
        RecordConsentRequest consent = read(new RecordConsentRequestCreator());
        assertEquals(Arrays.asList(account, "email", "x"), Arrays.asList(consent.account, consent.scopes[0].scopeUri, consent.extra));

        Bundle bundle = new Bundle();
        bundle.putString("k", "v");
        // An empty CursorWindow array and a one-string Bundle check that an empty array stays
        // empty and that the metadata comes back readable.
        DataHolderCreator.writeToParcel(new DataHolder(1, new String[] {"col"}, new CursorWindow[0], 3, bundle), p, 0);
        DataHolder data = read(new DataHolderCreator());
        assertArrayEquals(new String[] {"col"}, data.columns);
        assertEquals(0, data.windows.length);
        assertEquals(3, data.statusCode);
        assertEquals("v", data.metadata.getString("k"));

        PlusCommonExtras extras = new PlusCommonExtras(1, "ann", "info");
        // visibleActions is null and requiredFeatures is empty, so a null array must stay null
        // while a zero-length array must come back with length 0.
        PlusSessionCreator.writeToParcel(new PlusSession(2, "ann", new String[] {"s"}, null, new String[0],
                "pkg", "caller", "app", "client", extras), p, 0);
        PlusSession session = read(new PlusSessionCreator());
        assertEquals(Arrays.asList(2, "ann", "s", null, 0, "pkg", "caller", "app", "client", "info"),
                Arrays.asList(session.versionCode, session.accountName, session.requestedScopes[0],
                        session.visibleActions, session.requiredFeatures.length, session.packageNameForAuth,
                        session.callingPackageName, session.applicationName, session.clientId,
                        session.extras.gPlusInfo));

        // extras is written again on its own after travelling inside PlusSession, which checks the
        // standalone creator on the same object.
        PlusCommonExtrasCreator.writeToParcel(extras, p);
        assertEquals("ann", this.<PlusCommonExtras>read(new PlusCommonExtrasCreator()).accountName);

        CredentialCreator.write(credential, p, 0);
        assertEquals("shown", this.<Credential>read(new CredentialCreator()).presentedName);
    }

    @Test
    public void unknownFieldsAreSkippedAndOverreadsThrow() {
        // Builds a header by hand. Field 77, which ScopeCreator does not read, comes before field
        // 2, which holds scopeUri as the assert shows.
        int start = ParcelWriter.beginObjectHeader(p, 20293);
        ParcelWriter.writeString(p, 77, "from a newer version", false);
        ParcelWriter.writeString(p, 2, "email", false);
        ParcelWriter.finishObjectHeader(p, start);
        Scope scope = read(new ScopeCreator());
        assertEquals("email", scope.scopeUri);
        // No version field was written, so versionCode keeps its default of 0.
        assertEquals(0, scope.versionCode);

        start = ParcelWriter.beginObjectHeader(p, 20293);
        ParcelWriter.writeInt(p, 1, 5);
        ParcelWriter.finishObjectHeader(p, start);
        // Rewrites the int just before start with 6. read() then takes the object as ending before
        // the int field with id 1 does, so reading that field must throw.
        p.setDataPosition(start - 4);
        p.writeInt(6);
        try {
            read(new ScopeCreator());
            fail();
        } catch (ParcelReader.ParcelReadException expected) {
            // the int field runs past the end the header gives
        }
    }
}
