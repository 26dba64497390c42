package aero.developer.itravel.foo.objects;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Map;

/**
 * Warning object to provide api warnings and errors.
 * 
 */
public class Warning implements Parcelable
{
	/**
	 * The Warning Code.
	 */
	public String				code		= null;

	/**
	 * The Warning Type.
	 */
	public String				type		= null;

	/**
	 * The Warning Message.
	 */
	public String				message		= null;

	/**
	 * The Warning Status.
	 */
	public String				status		= null;

	/**
	 * Details as a Map.
	 */
	public Map<String, String>	details;

	public Warning()
	{
	}

	/**
	 * Leaves code, status and details null.
	 */
	public Warning(String type, String message)
	{
		super();
		this.type = type;
		this.message = message;
	}

	/**
	 * @return the code
	 */
	public String getCode()
	{
		return code;
	}

	/**
	 * @return the details
	 */
	public Map<String, String> getDetails()
	{
		return details;
	}

	/**
	 * @return the message
	 */
	public String getMessage()
	{
		return message;
	}

	/**
	 * Gets the status.
	 * 
	 * @return the status
	 */
	public String getStatus()
	{
		return status;
	}

	/**
	 * @return the type
	 */
	public String getType()
	{
		return type;
	}


	/**
	 * @param code
	 *            the code to set
	 */
	public void setCode(String code)
	{
		this.code = code;
	}

	/**
	 * @param details
	 *            the details to set
	 */
	public void setDetails(Map<String, String> details)
	{
		this.details = details;
	}

	/**
	 * @param message
	 *            the message to set
	 */
	public void setMessage(String message)
	{
		this.message = message;
	}

	/**
	 * Sets the status.
	 * 
	 * @param status
	 *            the new status
	 */
	public void setStatus(String status)
	{
		this.status = status;
	}

	/**
	 * @param type
	 *            the type to set
	 */
	public void setType(String type)
	{
		this.type = type;
	}

	@Override
	public String toString()
	{
		return "Warning{" + "code='" + code + '\'' + ", type='" + type + '\'' + ", message='" + message + '\'' + ", status='" + status + '\''
				+ ", details=" + details + '}';
	}

	/**
	 * Parcelable implementation; the details map is not parcelled.
	 */
	public Warning(Parcel in)
	{
		// After unparcelling, details is always null, because writeToParcel never writes it.
		code = in.readString();
		type = in.readString();
		message = in.readString();
		status = in.readString();
	}

	public static final Parcelable.Creator<Warning> CREATOR = new Parcelable.Creator<Warning>() {
		@Override
		public Warning createFromParcel(Parcel source)
		{
			return new Warning(source);
		}

		@Override
		public Warning[] newArray(int size)
		{
			return new Warning[size];
		}
	};

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// The field order must match Warning(Parcel): code, type, message, status.
		dest.writeString(code);
		dest.writeString(type);
		dest.writeString(message);
		dest.writeString(status);
	}
}
