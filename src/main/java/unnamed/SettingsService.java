package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Settings service interface.
 */
public interface SettingsService extends IInterface {
	/**
	 * Turn on/off debug mode.
	 * 
	 * @throws android.os.RemoteException
	 */
	boolean setDebugMode(boolean enabled) throws RemoteException;

	/**
	 * Get value for the given property key.
	 * 
	 * @param propertyName
	 *            key of the property.
	 * @return value of the property.
	 * @throws android.os.RemoteException
	 */
	String getPropertyValue(String propertyName) throws RemoteException;

	/**
	 * Save boolean property value.
	 * 
	 * @param propertyName
	 *            key of the property.
	 * @param propertyValue
	 *            value of the property.
	 * @throws android.os.RemoteException
	 */
	void setPropertyFlag(String propertyName, boolean propertyValue) throws RemoteException;

	/**
	 * Get the device token.
	 * 
	 * @return device token.
	 * @throws android.os.RemoteException
	 */
	String getDeviceToken() throws RemoteException;
}
