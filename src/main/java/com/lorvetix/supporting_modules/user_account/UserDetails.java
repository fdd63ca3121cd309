/*
 * A plain mutable holder for one user's profile: username, names and title, an int fachrichtung,
 * two address groups prefixed arbeit and zuhause, two phone numbers and an email id. It does no
 * validation or copying, and every getter returns exactly what the matching setter stored.
 */
package com.lorvetix.supporting_modules.user_account;

public class UserDetails {

	private String username;
	private String vorName;//First Name
	private String name;
	private String Titel;
	private String arbeitKlinic;
	private String arbeitAbteilung;
	/**
	 * Stored as an int, so an instance where it was never set reports 0.
	 */
	private int fachrichtung;
	private String arbeitStrabeHausnummer;
	
	private String arbeitOrt;
	/**
	 * An int postal code drops leading zeros, so Integer.parseInt("01067") stores 1067. When never
	 * set, it reads 0.
	 */
	private int arbeitPostleitzahl;
	
	private String zuhauseStrabeHausnummer;
	private String zuhauseOrt;
	private int zuhausePostleitzahl;
	
	/**
	 * Phone numbers stay strings, so formatting characters and leading zeros are kept as given.
	 */
	private String telefon1;
	private String telefon2;
	

	/**
	 * Unset String fields, this one included, read back as null.
	 */
	private String emailId;

	
	public String getVorName() {
		return vorName;
	}
	public void setVorName(String vorName) {
		this.vorName = vorName;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getTitel() {
		return Titel;
	}
	/**
	 * The field Titel differs from the parameter only by case, so no this qualifier is needed
	 * here.
	 */
	public void setTitel(String titel) {
		Titel = titel;
	}

	public int getFachrichtung() {
		return fachrichtung;
	}
	public void setFachrichtung(int fachrichtung) {
		this.fachrichtung = fachrichtung;
	}
	public String getArbeitKlinic() {
		return arbeitKlinic;
	}
	public void setArbeitKlinic(String arbeitKlinic) {
		this.arbeitKlinic = arbeitKlinic;
	}
	public String getArbeitAbteilung() {
		return arbeitAbteilung;
	}
	public void setArbeitAbteilung(String arbeitAbteilung) {
		this.arbeitAbteilung = arbeitAbteilung;
	}
	public String getArbeitStrabeHausnummer() {
		return arbeitStrabeHausnummer;
	}
	public void setArbeitStrabeHausnummer(String arbeitStrabeHausnummer) {
		this.arbeitStrabeHausnummer = arbeitStrabeHausnummer;
	}
	public String getArbeitOrt() {
		return arbeitOrt;
	}
	public void setArbeitOrt(String arbeitOrt) {
		this.arbeitOrt = arbeitOrt;
	}
	public int getArbeitPostleitzahl() {
		return arbeitPostleitzahl;
	}
	public void setArbeitPostleitzahl(int arbeitPostleitzahl) {
		this.arbeitPostleitzahl = arbeitPostleitzahl;
	}
	public String getZuhauseStrabeHausnummer() {
		return zuhauseStrabeHausnummer;
	}
	public void setZuhauseStrabeHausnummer(String zuhauseStrabeHausnummer) {
		this.zuhauseStrabeHausnummer = zuhauseStrabeHausnummer;
	}
	public String getZuhauseOrt() {
		return zuhauseOrt;
	}
	public void setZuhauseOrt(String zuhauseOrt) {
		this.zuhauseOrt = zuhauseOrt;
	}
	public int getZuhausePostleitzahl() {
		return zuhausePostleitzahl;
	}
	public void setZuhausePostleitzahl(int zuhausePostleitzahl) {
		this.zuhausePostleitzahl = zuhausePostleitzahl;
	}
	public String getTelefon1() {
		return telefon1;
	}
	public void setTelefon1(String telefon1) {
		this.telefon1 = telefon1;
	}
	public String getTelefon2() {
		return telefon2;
	}
	public void setTelefon2(String telefon2) {
		this.telefon2 = telefon2;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}

	public String getEmailId() {
		return emailId;
	}
	public void setEmailId(String emailId) {
		this.emailId = emailId;
	}

}
