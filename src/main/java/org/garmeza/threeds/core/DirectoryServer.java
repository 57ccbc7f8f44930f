package org.garmeza.threeds.core;

import android.graphics.Bitmap;

/**
 * Parameters for a specific directory server used in <code>ConfigParameters</code>.
 * 
 */
public class DirectoryServer {

	/**
	 * All fields are public and have no defaults beyond null, and 0 for dsLogoResourceId.
	 */
	public String id;
	public String publicKeyId;
	public String dsPublicKey;
	public String caCertificatePem;
	public Bitmap dsLogo;
	public String providerName;
	/**
	 * The value 0 means no resource id was set, because that is the int default.
	 */
	public int dsLogoResourceId;

	/**
	 * Leaves every field unset. Use the setters or assign the public fields directly.
	 */
	public DirectoryServer() {
		//empty constructor
	}

	/**
	 * Returns the DS provider certificate RootCA certificate.
	 */
	public String getCaCertificatePem() {
		return caCertificatePem;
	}

	/**
	 * Returns the logo image (if set by setDsLogo()) of the provider.
	 * 
	 * @see DirectoryServer#setDsLogo(Bitmap)
	 */
	public Bitmap getDsLogo() {
		return dsLogo;
	}

	/**
	 * Returns the resource id (if set by {@link DirectoryServer#setDsLogoResourceId(int)}) of the logo image of the
	 * provider.
	 */
	public int getDsLogoResourceId() {
		return dsLogoResourceId;
	}

	/**
	 * Returns the directory server public key
	 */
	public String getDsPublicKey() {
		return dsPublicKey;
	}

	/**
	 * Returns the provider Id.
	 */
	public String getId() {
		return id;
	}

	/**
	 * Returns the provider name.
	 * 
	 */
	public String getProviderName() {
		return providerName;
	}

	/**
	 * Returns the DS public key Id.
	 */
	public String getPublicKeyId() {
		return publicKeyId;
	}

	/**
	 * Sets the caCertificatePem parameter value.
	 */
	public void setCaCertificatePem(String caCertificatePem) {
		this.caCertificatePem = caCertificatePem;
	}

	/**
	 * Sets the dsLogo parameter value. Alternative to use setDsLogoResourceId
	 * 
	 * @see #setDsLogoResourceId(int)
	 */
	public void setDsLogo(Bitmap dsLogo) {
		this.dsLogo = dsLogo;
	}

	/**
	 * Sets the dsLogoResourceId referencing local image resource. Alternative to use setDsLogo
	 * 
	 * @see #setDsLogo(Bitmap)
	 */
	public void setDsLogoResourceId(int dsLogoResourceId) {
		this.dsLogoResourceId = dsLogoResourceId;
	}

	/**
	 * Sets the dsPublicKey parameter value.
	 */
	public void setDsPublicKey(String dsPublicKey) {
		this.dsPublicKey = dsPublicKey;
	}

	/**
	 * Sets the ID parameter value.
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Sets the providerName parameter value.
	 */
	public void setProviderName(String providerName) {
		this.providerName = providerName;
	}

	/**
	 * Sets the publicKeyId parameter value.
	 */
	public void setPublicKeyId(String publicKeyId) {
		this.publicKeyId = publicKeyId;
	}

	/**
	 * Sets no logo, so dsLogo stays null and dsLogoResourceId stays 0.
	 */
	public DirectoryServer(String id, String publicKeyId, String dsPublicKey, String caCertificatePem,
			String providerName) {
		super();
		this.id = id;
		this.publicKeyId = publicKeyId;
		this.dsPublicKey = dsPublicKey;
		this.caCertificatePem = caCertificatePem;
		this.providerName = providerName;
	}

	/**
	 * Sets a Bitmap logo. dsLogoResourceId is left at 0.
	 */
	public DirectoryServer(String id, String publicKeyId, String dsPublicKey, String caCertificatePem,
			String providerName, Bitmap dsLogo) {
		super();
		this.id = id;
		this.publicKeyId = publicKeyId;
		this.dsPublicKey = dsPublicKey;
		this.caCertificatePem = caCertificatePem;
		this.providerName = providerName;
		this.dsLogo = dsLogo;
	}

	/**
	 * Sets a resource logo. dsLogo is left null.
	 */
	public DirectoryServer(String id, String publicKeyId, String dsPublicKey, String caCertificatePem,
			String providerName, int dsLogoResourceId) {
		super();
		this.id = id;
		this.publicKeyId = publicKeyId;
		this.dsPublicKey = dsPublicKey;
		this.caCertificatePem = caCertificatePem;
		this.providerName = providerName;
		this.dsLogoResourceId = dsLogoResourceId;
	}

}
