package at.ac.tuwien.dslab.rmi.common.interfaces;

/**
 * Contains all possible keys for differrent system properties.
 * 
 */
public interface IPropertyKeys
{
	public static String RMI_HOSTNAME = "RMI_HOSTNAME";
	public static String RMI_PORT = "RMI_PORT";
	public static String RMI_OBJECT = "RMI_OBJECT";
	public static String DOCUMENT_ROOT = "DOCUMENT_ROOT";
	public static String USER_FILE = "USER_FILE";
}
