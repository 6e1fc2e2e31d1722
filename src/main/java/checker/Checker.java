/*
 * Checks a solution file against an instance file and prints a report. main picks the mode from
 * the first argument: a base name, -p with explicit paths, or -d for every solution file in the
 * working directory. Each check reads the instance before the solution, since the solution reader
 * needs it to bound ids. It then lets the solution validate itself and prints its totals; any
 * failure ends the process with status 1.
 */
package checker;

import instance.Instance;

import java.io.File;

import reader.Reader;

import solution.Solution;

public class Checker {
	
	private String name;
	
	private String inputPath;
	private String outputPath;
	
	public Checker(String name) {
		this.name = name;
	}
	
	public Checker(String inputPath, String outputPath) {
		this.inputPath = inputPath;
		this.outputPath = outputPath;
	}
	
	/**
	 * Returns false, after printing the failure banner, when a file cannot be opened or parsed,
	 * when the solution is invalid, or when any exception is thrown.
	 */
	public boolean check() {
		System.out.println("*************************************");
		System.out.println("*************************************");
		System.out.println("**   Bienvenue dans le checker !   **");
		System.out.println("*************************************");
		System.out.println("*************************************");System.out.println();
		try {
			Reader reader = null;
			
			if(inputPath == null && outputPath == null) {
				reader = new Reader(this.name);
			}else {
				reader = new Reader(inputPath, outputPath);
			}
			
			Instance inst = reader.readInstance();
			if(inst == null) {
				checkFailed();
				return false;
			}
			System.out.println("... Fichier d'instance lu avec succes !");
			Solution sol = reader.readSolution(inst);
			if(sol == null) {
				checkFailed();
				return false;
			}
			System.out.println("... Fichier de solution lu avec succes !");
			if(!sol.check(inst)) {
				System.out.println("\n... La solution n'est pas valide !");
				checkFailed();
				return false;
			}
			System.out.println("... La solution est valide !\n\n");
			
			checkOK(sol, inst);
			return true;
		}catch(Exception ex) {
			checkFailed();
			return false;
		}
	}
	
	private void checkOK(Solution sol, Instance inst) {
		System.out.println("*************************************");
		System.out.println("***                               ***");
		System.out.println("***      Checking SUCCEED !!!     ***");
		System.out.println("***                               ***");
		System.out.println("*************************************");System.out.println();
		
		System.out.println("--> Nombre de tournees : "+sol.getNbTournees());
		System.out.println("--> Nombre de colis : "+sol.getNbColis());
		System.out.println("--> Distance totale : "+afficherDistance(sol.computeDistance(inst)));
		System.out.println("");
	}
	
	/**
	 * Shows dist divided by 100 with two decimals and spaces between groups of three digits:
	 * 123456789 gives ",89 m.", then "567,89 m.", then "001 234 567,89 m.", which is stripped to
	 * "1 234 567,89 m.".
	 */
	private String afficherDistance(int dist) {
		String s = " m.";
		s = ","+afficherNb(dist%100,2)+s;
		dist/=100;
		s = afficherNb(dist%1000,3)+s;
		dist/=1000;
		while(dist >0) {
			s = afficherNb(dist%1000,3)+" "+s;
			dist/=1000;
		}
		// One 0 stays before the comma, so 5 gives "0,05 m.".
		while(s.charAt(0) == '0' && s.charAt(1) != ',')
			s = s.replaceFirst("0","");
		return s;
	}
	
	private String afficherNb(int val, int size) {
		String s = ""+val;
		while(s.length() < size)
			s = "0"+s;
		return s;
	}
	
	private void checkFailed() {
		System.out.println("\n");
		System.out.println("*************************************");
		System.out.println("***                               ***");
		System.out.println("***      Checking FAILED !!!      ***");
		System.out.println("***                               ***");
		System.out.println("*************************************");System.out.println();
	}
	
	/**
	 * Derives a base name from each file whose name contains _sol.txt, so a_sol.txt checks a.txt
	 * against it, and succeeds only if no check failed.
	 */
	private static boolean checkDirectory() {
		int nbFailed = 0;
	    String[] files = new File("./").list();
	    for (String s : files) {
	    	if(s.contains("_sol.txt")) {
	    		String str = s.replace("_sol.txt","");
	    		System.out.println("... Check instance : "+str);
	    		Checker checker = new Checker(str);
	    		boolean ok = checker.check();
	    		if(!ok)
	    			nbFailed++;
	    	}
		}
	    System.out.println("\n\n\n... nb check failed: "+nbFailed);
	    
	    return nbFailed == 0;
	}
	

	public static void main(String[] args) {
		String name = null;
		
		boolean success = false;
		
		if(args.length > 0){
			if(args[0].equals("-p")) {
				String inputPath = "";
				String outputPath = "";
				// With fewer than three arguments both paths stay empty strings rather than null,
				// so the path-based Reader is still used and the instance file cannot be opened.
				if(args.length > 2){
					inputPath = args[1];
					outputPath = args[2];
				}
				
				Checker checker = new Checker(inputPath, outputPath);
				success = checker.check();
			}else if(args[0].equals("-d")) {
				success = checkDirectory();
			}else {
				name = args[0];
				Checker checker = new Checker(name);
				success = checker.check();
			}
		}
		
		if(!success) {
			System.exit(1);
		}
		
		
	}

}
