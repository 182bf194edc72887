import app.controller.LoanApp;

public class Main {

    public static void main(String[] args) {
        
        LoanApp app = new LoanApp();
        
    }
}
