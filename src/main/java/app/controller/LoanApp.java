/*
 * Controls a Swing desktop loan window by dispatching menu action commands, keystrokes,
 * main-window events and internal-frame events to private handlers. Each handler works on the loan
 * of the active internal frame, which it gets from the view, so most commands first check that a
 * frame is active. Input moves from the view's fields through oppdaterLåneObjekt into the Loan's
 * validating setters. A plan is calculated, or the loan saved, only when every setter accepts its
 * value, and the Loan, as table model, is then told to redraw. The database connection opens after
 * the window is shown and closes in finalize.
 */
package app.controller;

import app.model.DatabaseTilkobling;
import app.model.Loan;
import app.model.LoanException;
import app.view.Vindu;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.sql.SQLException;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

public class LoanApp implements ActionListener, KeyListener,
							WindowListener, InternalFrameListener {
	private Vindu vinduet;
	private ImageIcon icon = new ImageIcon("images/finance.gif");
	
	public LoanApp(){
		// The view must exist before the first inner frame is added and shown; the database is
		// opened last, after the window is visible.
		vinduet = new Vindu("Låneapplikasjon", this);
		opprettNyttIndreVindu();
		vinduet.setVisible(true);
		DatabaseTilkobling.openDB();
	}
	@Override
	protected void finalize() throws Throwable{
		DatabaseTilkobling.closeDB();
		super.finalize();
	}
	
	private void opprettNyttIndreVindu(){
		vinduet.opprettInterntVindu(new Loan(), "Lån #");
	}
	private void opprettNyttIndreVindu(Loan lån) {
		vinduet.opprettInterntVindu(lån, "Lån #");
	}
	/**
	 * Loan.resetLån zeroes number, amount, term and rate and installs an empty plan, so the table
	 * redraw shows zero rows; type and terms per year keep their values.
	 */
	private void resetLån() {
		Loan lån = vinduet.getLån();
		lån.resetLån();
		lån.fireTableDataChanged();
		vinduet.setBeløp("");
		vinduet.setLøpetid("");
		vinduet.setRentesats("");
		vinduet.setInfoTxt(Color.BLACK);
		vinduet.setInfoTxt("");
		
	}
	/**
	 * Closing the inner frames may ask to save each changed loan, so the main window is disposed
	 * only when none remain.
	 */
	private void lukkProgram() {    
        if (vinduet.getDesktop().getAllFrames().length == 0) {
            vinduet.dispose();
        } else {
            vinduet.lukkInterneVinduer();
            if (vinduet.getDesktop().getAllFrames().length == 0) { //et vindu som ikke ble lukket holder programmet åpent
                vinduet.dispose();
            }
        }
	}
	/**
	 * Returns whether the active frame was closed; an unchanged loan closes without asking. The
	 * option index maps 0 to save, 1 to discard and 2 to cancel; closing the dialog gives -1,
	 * which also counts as cancel, and the preselected button is the cancel one.
	 */
	private boolean lukkVindu() {
		boolean ok = true;
		if (vinduet.getLån().lånetErEndret()){
			Object[] valg ={"Lagre ","Ikke lagre ","Avbryt"};
			int n = JOptionPane.showOptionDialog(vinduet,
					"Vil du lagre?", "",
					JOptionPane.YES_NO_CANCEL_OPTION,
					JOptionPane.QUESTION_MESSAGE,
					null, valg, valg[2] );
			if (n == 0){ //Brukeren har valgt å lagre
				ok = lagreLån(); //vinduet lukkes bare hvis lånet ble lagret
				if (ok){
					vinduet.getAktivtVindu().dispose();
				}
			} else if (n == 1) { //Brukeren valgte å ikke lagre og lukke vinduet
				vinduet.getAktivtVindu().dispose();
				ok=true;
			} else //Brukeren valgte avbryt
			{
				vinduet.setInfoTxt(Color.RED);
				vinduet.setInfoTxt("Du valgte å avbryte");
				ok=false;
			}
		} else {
			vinduet.getAktivtVindu().dispose();
		}
		return ok;
	}
	private void hjelp() {
		vinduet.setInfoTxt(Color.BLUE);
		vinduet.setInfoTxt("Hjelp menyen skal ikke gjøre noe enda");
		
	}
	/**
	 * The blue message is replaced by oppdaterLåneObjekt's red error list, which is empty when all
	 * input is valid. The method returns true only when validation and save both succeed, and it
	 * refreshes the fields so a number assigned by the database on insert is shown.
	 */
	private boolean lagreLån() {
		Loan lån = vinduet.getLån();
		boolean lagret = false;
		vinduet.setInfoTxt(Color.BLUE);
		vinduet.setInfoTxt("Lånet skal lagres i databasen i oppgave C");
		if (oppdaterLåneObjekt()){
			lagret = lån.save(); 
			if (!lagret){
				vinduet.setInfoTxt("Lånet ble ikke lagret");
			}
			vinduet.oppdaterAlleFelt(lån);
		}
		return lagret;
	}

	/**
	 * The Loan constructor throws when the number is not found, before any frame is opened, so a
	 * failed search leaves the desktop unchanged.
	 */
	private void søkEtterLån(int lånenr) throws Exception {
		Loan lån = new Loan(lånenr);
		opprettNyttIndreVindu(lån);
		vinduet.setInfoTxt(Color.BLUE);
		vinduet.setInfoTxt("Søk fra database i oppg c");
		vinduet.oppdaterAlleFelt(lån);
	}
	/**
	 * Metoden henter inn brukerinput, og lager en nedbetalingsplan.
	 * Sender informasjon til model for å lage planen.
	 */
	private void beregnPlan() { 
		Loan lån = vinduet.getLån(); 
			// The plan is rebuilt only from fully valid input, and the table redraw then reads
			// rows from the new term list.
			if (oppdaterLåneObjekt()){
				lån.lagPlan();
				lån.fireTableDataChanged();
			}
	}

	private void omProgrammet(){
		String about ="Versjon: 0.9.1 ";
		about = about + "\nCopyright Kari Nordmann";
		about += "\nStudentnr: 100000";
		about += "\nnov. 2011";
		JOptionPane.showMessageDialog(null, about,"Om programmet",JOptionPane.INFORMATION_MESSAGE,icon);
	}
	
	/**
	 * Metoden fyller det aktive låneobjektet med verdiene som kommer fra view,
	 * og viser eventuelle feilmeldinger.
	 * @return true hvis alle verdiene var gyldige
	 */
	private boolean oppdaterLåneObjekt() { 
		// Each setter has its own try block, so every invalid field adds a line instead of
		// stopping at the first. For example, amount "a" with term 50 gives two lines: one from
		// the parse failure and one from the term range check. Terms per year and loan type take
		// int values, so those setters can fail only with LoanException.
		boolean ok = true;
		String feilmelding ="";
		Loan lån = vinduet.getLån();
		//Fyller alle feltene med metodene
		try{
			lån.setLånebeløp(vinduet.getLånebeløp()); 
		} catch (NumberFormatException nfe){
			feilmelding +="Ulovlig(e) tegn i lånebeløp\n";
			ok = false;
		} catch (LoanException le) {
			feilmelding += le+"\n";
			ok = false;
		}
		try{
			lån.setLøpetid(vinduet.getLøpetid());
		} catch (NumberFormatException nfe){
			feilmelding +="Ulovlig(e) tegn i løpetid\n";
			ok = false;
		} catch (LoanException le){
			feilmelding += le+"\n";
			ok = false;
		}
		try{
			lån.setÅrligeTerminer(vinduet.getÅrligeTerminer());
		} catch (LoanException le){
			feilmelding += le+"\n";
			ok = false;
		}
		try{
			lån.setRentesats(vinduet.getRentesats());
		} catch (NumberFormatException nfe){
			feilmelding +="Ulovlig(e) tegn i rentesats\n";
			ok = false;
		} catch (LoanException le){
			feilmelding += le+"\n";
			ok = false;
		}
		try{
			lån.setLånetype(vinduet.getLånetype());
		} catch (LoanException le){
			feilmelding += le+"\n";
			ok = false;
		}

		//viser feilmeldingene
		vinduet.setInfoTxt(Color.RED);
		vinduet.setInfoTxt(feilmelding);
		return ok;
	}
	
	/**
	 * Fills the form with values that pass every setter check: 20000, 20 and 2.4.
	 */
	private void testLån(){
		vinduet.setBeløp(20000);
		vinduet.setLøpetid(20);
		vinduet.setRentesats(2.4);
		
	}

	/**
	 * Numeric but out-of-range values, so each setter throws LoanException; a rate of 50 is not
	 * below 25.
	 */
	private void testExceptionLån(){
		vinduet.setBeløp(-1);
		vinduet.setLøpetid(-2);
		vinduet.setRentesats(50.0);
		
	}
	
	/**
	 * Non-numeric text, so each of these three fields fails in parsing with NumberFormatException.
	 */
	private void testExceptionLån2(){
		vinduet.setBeløp("a");
		vinduet.setLøpetid("a");
		vinduet.setRentesats("a");
		
	}

	/*************************************************************
	 * LytterMetodene
	*************************************************************/
	
	@Override
	public void actionPerformed(ActionEvent event) {
		// Dispatches on the command string; commands that use the active loan are guarded by
		// harAktivtVindu.
		if (event.getActionCommand().equals("reset")) {
			if (vinduet.harAktivtVindu()){
				resetLån();
			}
		}else if (event.getActionCommand().equals("save")) { 
			lagreLån();
			
		}else if (event.getActionCommand().equals("find")) { 
			try {
				// Cancelling the input dialog returns null, and parseInt on null throws
				// NumberFormatException, giving the invalid-input message. A number that has no
				// row gives the LoanException text.
				int lånenr = Integer.parseInt(JOptionPane.showInputDialog(null, "Skriv lånenr"));
				søkEtterLån(lånenr);
			} catch (LoanException e) {
				JOptionPane.showMessageDialog(null, e);
			} catch (NumberFormatException nfe) {
				JOptionPane.showMessageDialog(null, "Ugyldig inntast. Skriv kun tall");
			} catch (Exception ex) {
				JOptionPane.showMessageDialog(null, "Exception");
			}
		}else if (event.getActionCommand().equals("delete")) { 
			try {
				// deleteFromDB throws SQLException when no row was deleted, so an unknown number
				// reaches the not-found message.
				int lånenr = Integer.parseInt(JOptionPane.showInputDialog(null, "Skriv lånenr"));		
				Loan.delete(lånenr);
				JOptionPane.showMessageDialog(null, "Lån med id: "+lånenr+" ble slettet");
			} catch (SQLException sqle){ //lånet finnes ikke
					JOptionPane.showMessageDialog(null, "Fant ikke lånenr");
			}
		}else if (event.getActionCommand().equals("closeWindow")) {
			if (vinduet.harAktivtVindu()){
				lukkVindu();
			}
		}else if (event.getActionCommand().equals("newWindow")) { 
			opprettNyttIndreVindu();
		}else if (event.getActionCommand().equals("beregn")) {
			if (vinduet.harAktivtVindu()){
				beregnPlan();
			} else	{
				  JOptionPane.showMessageDialog(null,"Ingen aktive vinduer", 
	                     "Obs! Feil....",JOptionPane.WARNING_MESSAGE );
			}
		}else if (event.getActionCommand().equals("quit")) { 
			lukkProgram();
		}else if (event.getActionCommand().equals("about")) { 
			omProgrammet();
		}else if (event.getActionCommand().equals("help")) { 
			hjelp();
		//TESTER DE FORSKJELLIGE FUNKSJONENE
		}else if (event.getActionCommand().equals("test")) { 
			if (vinduet.harAktivtVindu()){
				testLån();
			}
		}else if (event.getActionCommand().equals("testExceptionLån")) { 
			if (vinduet.harAktivtVindu()){ 
				testExceptionLån();
			}
		}else if (event.getActionCommand().equals("testExceptionLån2")) { 
			if (vinduet.harAktivtVindu()){
				testExceptionLån2();
			}
		}

	}
	@Override
	public void keyPressed(KeyEvent e) {
		if (vinduet.harAktivtVindu()) {
			vinduet.getLån().setLånetErEndret();
		}
		
		if (e.getKeyCode()==KeyEvent.VK_ENTER)
			beregnPlan();
	}
	@Override
	public void keyReleased(KeyEvent e) { // Trengs ikke
	}
	@Override
	public void keyTyped(KeyEvent e) { // Trengs ikke
	}
	@Override
	public void windowActivated(WindowEvent e) { //brukes ikke

	}
	@Override
	public void windowClosed(WindowEvent e) {//brukes ikke

	}
	@Override
	public void windowDeactivated(WindowEvent e) {//brukes ikke

	}
	@Override
	public void windowClosing(WindowEvent e) {
		// Closing the main window goes through the same path as the quit command.
		lukkProgram();
	}
	@Override
	public void windowIconified(WindowEvent e) {//brukes ikke

	}
	@Override
	public void windowOpened(WindowEvent e) {//brukes ikke

	}
	@Override
	public void windowDeiconified(WindowEvent e) {//brukes ikke
	}
	@Override
	public void internalFrameActivated(InternalFrameEvent e) {
		  vinduet.enableMeny();
		
	}
	@Override
	public void internalFrameClosed(InternalFrameEvent e) {
		
	}
	@Override
	public void internalFrameClosing(InternalFrameEvent e) {
		// Closing a frame goes through the save prompt; if the user cancels, the frame is kept.
		lukkVindu();
		
	}
	@Override
	public void internalFrameDeactivated(InternalFrameEvent e) {
		vinduet.disableMeny();
	}
	@Override
	public void internalFrameIconified(InternalFrameEvent e) {
		
	}
	@Override
	public void internalFrameOpened(InternalFrameEvent e) {
		
	}
	@Override
	public void internalFrameDeiconified(InternalFrameEvent e) {
		
	}
}
