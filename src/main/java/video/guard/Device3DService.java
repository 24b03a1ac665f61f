/*
 * Passes a 32-byte parameter block through PackageManager package-name lookups. writeParam encodes
 * each 16-byte half as a comma-separated decimal string inside a lookup name and treats a returned
 * package name of "false" as rejection. readParam looks up a fixed name twice, with flags 0 and 1,
 * and parses each returned name into 16 bytes. Both paths depend on the Context given to the
 * constructor; with a null context, writes report success and reads return 32 null slots.
 */
package video.guard;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

public final class Device3DService
{
  private Context context;

  public Device3DService(Context context)
  {
    this.context = context;
    Log.w("Device3DService", "create instance");
  }

  /**
   * half selects which 16 bytes go into the name and is also passed as the flags argument. A
   * missing package counts as success, so only wrong input or a "false" reply yields false.
   */
  private boolean verifyParam(Byte[] params, int half)
  {
    if (this.context == null)
      return true;
    PackageManager packageManager = this.context.getPackageManager();
    if ((params == null) || (params.length != 32))
    {
      Log.w("Device3DService", "the 3d param is empty or length is wrong!!");
      return false;
    }
    try
    {
      String firstHalf = "";
      // Bytes print as signed decimals, so a half starting 1, -2 gives "1,-2,..." with no trailing
      // comma.
      for (int i = 0; i < params.length / 2; i++)
      {
        firstHalf = firstHalf + String.valueOf(params[i].byteValue());
        if (i != -1 + params.length / 2)
          firstHalf = firstHalf + ",";
      }
      int j = params.length / 2;
      String secondHalf = "";
      while (j < params.length)
      {
        secondHalf = secondHalf + String.valueOf(params[j].byteValue());
        if (j != -1 + params.length)
          secondHalf = secondHalf + ",";
        j++;
      }
      String firstName = "D3DS_RT_" + firstHalf;
      String secondName = "D3DS_RT_" + secondHalf;
      Log.w("Device3DService", "dat.toString1=" + (half == 0 ? firstName : secondName));
      PackageInfo packageInfo = packageManager.getPackageInfo(half == 0 ? firstName : secondName, half);
      if (packageInfo.packageName != null)
      {
        boolean rejected = packageInfo.packageName.equals("false");
        if (rejected)
          return false;
      }
    }
    catch (PackageManager.NameNotFoundException e)
    {
      Log.w("Device3DService", "package name not find!!");
      e.printStackTrace();
    }
    return true;
  }

  public final boolean writeParam(Byte[] params)
  {
    Log.w("Device3DService", "Write3DParam");
    // Short-circuits: the second half is never queried when the first is rejected.
    return (verifyParam(params, 0)) && (verifyParam(params, 1));
  }

  public final Byte[] readParam()
  {
    Log.w("Device3DService", "Read3DParam");
    Byte[] result = new Byte[32];
    if (this.context != null)
    {
      PackageManager packageManager = this.context.getPackageManager();
      try
      {
        PackageInfo packageInfo = packageManager.getPackageInfo("D3DS_RD", 0);
        if (packageInfo.packageName == null)
        {
          Log.w("Device3DService", "Read3DParam failed!!!");
          return null;
        }
        String[] values = packageInfo.packageName.split(",");
        if (16 != values.length)
        {
          Log.w("Device3DService", "Read3DParam array size is wrong!!1");
          return null;
        }
        for (int j = 0; j < 16; j++)
          result[j] = Integer.valueOf(values[j]).byteValue();
        Log.w("Device3DService", packageInfo.packageName);
        for (int i = 0; i < 32; i++)
          Log.w("Device3DService", String.valueOf(result[i]));
      }
      catch (PackageManager.NameNotFoundException e)
      {
        Log.w("Device3DService", "package name not find!!");
        e.printStackTrace();
      }
    }
    // The flags 1 lookup fills slots 16 to 31; if either lookup finds no package, its slots stay
    // null and the other half is still returned.
    if (this.context != null)
    {
      PackageManager packageManager = this.context.getPackageManager();
      try
      {
        PackageInfo packageInfo = packageManager.getPackageInfo("D3DS_RD", 1);
        if (packageInfo.packageName == null)
        {
          Log.w("Device3DService", "Read3DParam failed!!!");
          return null;
        }
        String[] values = packageInfo.packageName.split(",");
        if (16 != values.length)
        {
          Log.w("Device3DService", "Read3DParam array size is wrong!!1");
          return null;
        }
        for (int k = 0; k < 16; k++)
          result[(16 + k)] = Integer.valueOf(values[k]).byteValue();
        Log.w("Device3DService", packageInfo.packageName);
        for (int m = 0; m < 32; m++)
          Log.w("Device3DService", String.valueOf(result[m]));
      }
      catch (PackageManager.NameNotFoundException e)
      {
        Log.w("Device3DService", "package name not find!!");
        e.printStackTrace();
      }
    }
    return result;
  }
}
