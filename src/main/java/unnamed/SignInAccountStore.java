/*
 * Keeps one process-wide store of sign-in data in a private SharedPreferences file. It tracks a
 * default account name plus JSON-serialized account and options entries, keyed per account through
 * composeKey. getInstance creates the single instance lazily under a static lock and binds it to
 * the application context. Every preference read or edit made here goes through editLock. The
 * default account is found by reading its stored name, then parsing the account entry under that
 * name.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;

public final class SignInAccountStore {
  /**
   * Guards lazy creation of instance so that concurrent first calls build only one store.
   */
  private static final Lock instanceLock = new ReentrantLock();
  private static SignInAccountStore instance;

  /**
   * Serialises the preference reads and edits made through this store.
   */
  private final Lock editLock = new ReentrantLock();

  private final SharedPreferences preferences;

  public final void signOutDefaultAccount() {
    // The default name is read before its key is removed, so its per-account account and options
    // entries can still be located; with no stored default, only the default key is cleared.
    String defaultGoogleSignInAccount = this.getPreference("defaultGoogleSignInAccount");
    this.removePreference("defaultGoogleSignInAccount");
    if(!TextUtils.isEmpty(defaultGoogleSignInAccount)) {
      this.removePreference(composeKey("googleSignInAccount",  defaultGoogleSignInAccount));
      this.removePreference(composeKey("googleSignInOptions",  defaultGoogleSignInAccount));
    }
  }

  private SignInAccountStore(Context context) {
    this.preferences = context.getSharedPreferences("com.google.android.gms.signin", Context.MODE_PRIVATE);
  }

  public static SignInAccountStore getInstance(Context context) {
    Preconditions.checkNotNull(context);
    instanceLock.lock();
    try {
      if (instance == null) {
        // The application context is kept so the singleton does not hold whichever Activity or
        // Service was passed on the first call.
        instance = new SignInAccountStore(context.getApplicationContext());
      }
      return instance;
    } finally {
      instanceLock.unlock();
    }
  }

  public static String composeKey(String tokenName, String accountName) {

    // Joins with a colon, e.g. ("googleSignInAccount", "user1") gives "googleSignInAccount:user1";
    // a null part becomes the text "null".
    return tokenName + ":" + accountName;
  }

  /**
   * Returns null for an empty or null name, a missing entry, or JSON that fails to parse.
   */
  private GoogleSignInAccount loadAccount(String accountName) {
    if (!TextUtils.isEmpty(accountName)) {
      String storedAccount = this.getPreference(composeKey("googleSignInAccount", accountName));
      if (storedAccount != null) {
        try {
          return GoogleSignInAccount.fromJson(storedAccount);
        } catch (JSONException ex) {
          // Do nothing
        }
      }
    }

    return null;
  }

  private void removePreference(String name) {
    this.editLock.lock();

    try {
      // apply() writes to disk asynchronously, so the lock covers only queuing the edit.
      this.preferences.edit().remove(name).apply();
    } finally {
      this.editLock.unlock();
    }

  }

  public final GoogleSignInAccount getDefaultAccount() {
    return loadAccount(getPreference("defaultGoogleSignInAccount"));
  }

  /**
   * Same lookup as loadAccount, but for the options entry; also returns null on an empty name, a
   * missing entry or bad JSON.
   */
  final GoogleSignInOptions loadOptions(String accountName) {
    if (!TextUtils.isEmpty(accountName)) {
      String tmpOptions = this.getPreference(composeKey("googleSignInOptions", accountName));
      if (tmpOptions != null) {
        try {
          return GoogleSignInOptions.fromJson(tmpOptions);
        } catch (JSONException ex) {
          // Do nothing
        }
      }
    }

    return null;
  }

  public final void putPreference(String key, String value) {
    this.editLock.lock();
    try {
      this.preferences.edit().putString(key, value).apply();
    } finally {
      this.editLock.unlock();
    }
  }

  /**
   * Returns null when the key is absent.
   */
  final String getPreference(String key) {
    this.editLock.lock();
    try {
      return this.preferences.getString(key, null);
    } finally {
      this.editLock.unlock();
    }
  }
}
