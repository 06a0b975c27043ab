package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;
import java.util.Map;

/**
 * Analytics service interface.
 */
public interface AnalyticsService extends IInterface {
	/**
	 * Sends a hit.
	 * 
	 * @param hitParams
	 *            parameters of the hit.
	 * @param hitTime
	 *            hit timestamp.
	 * @param hitClass
	 *            intended destination of the hit.
	 * @param hitTypes
	 *            list of extras attached to the hit.
	 * @throws android.os.RemoteException
	 */
	void sendHit(Map hitParams, long hitTime, String hitClass, List hitTypes) throws RemoteException;

	/**
	 * Dispatches pending hits.
	 * 
	 * @throws android.os.RemoteException
	 */
	void dispatch() throws RemoteException;

	/**
	 * Returns the client id held by the service.
	 */
	String getClientId() throws RemoteException;
}
