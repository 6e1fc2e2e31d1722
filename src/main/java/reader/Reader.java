/*
 * Parses the whitespace-separated instance and solution files into Instance and Solution objects.
 * A Reader only holds the two file locations; readInstance and readSolution each open their own
 * Scanner and close it when done. Numeric fields go through readNextInteger, which skips lines
 * beginning with //, while the arc and distance sections are read line by line as "start end
 * distance" triples. readSolution checks order and product ids against an Instance that must
 * already have been read.
 */
package reader;

import instance.Commande;
import instance.GrapheEntrepot;
import instance.Instance;
import instance.Produit;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Scanner;

import solution.Colis;
import solution.LigneCommandePartielle;
import solution.Solution;
import solution.Tournee;

/**
 * Opens instance file and solution file and reads content
 *
 */
public class Reader {

	private File instanceFile;
	private File solutionFile;
	
	/**
	 * Derives both file names from the base name, name.txt for the instance and name_sol.txt for
	 * the solution; a null name prints a message and throws.
	 */
	public Reader(String name) throws Exception {
		if(name == null) {
			System.out.println("ERREUR : Impossible d'ouvrir le fichier");
			System.out.println("--> Assurez-vous que le nom du fichier est present dans les parametres de la ligne de commande");
			throw new Exception();
		}
		
		String instanceName = name+".txt";
		this.instanceFile = new File(instanceName);
		
		String solutionName = name+"_sol.txt";
		this.solutionFile = new File(solutionName);
		
	}
	
	
	public Reader(String inputPath, String outputPath) throws Exception {
		if(inputPath == null || outputPath == null) {
			System.out.println("ERREUR : Impossible d'ouvrir le fichier");
			System.out.println("--> Assurez-vous que le nom du fichier est present dans les parametres de la ligne de commande");
			throw new Exception();
		}
		
		this.instanceFile = new File(inputPath);
		
		this.solutionFile = new File(outputPath);
		
	}
	

	////////////////////////////////////////////////////////
	//// Parsing calls ////////////////////
	////////////////////////////////////////////////////////
	
	
	private int readNextInteger(Scanner scanner) {	
		
		// A token starting with // marks a comment; nextLine discards it with the rest of its
		// line, and the loop repeats for consecutive comment lines.
		while(scanner.hasNext("//.*")) {
			scanner.nextLine();
		}
		
		String s = scanner.next();
		return Integer.valueOf(s);
	}
	
	
	private double readNextDouble(Scanner scanner) {	
		
		while(scanner.hasNext("//.*")) {
			scanner.nextLine();
		}
		
		return Double.valueOf(scanner.next());
	}
	
	
	/**
	 * The number of dimensions comes first, then one integer per dimension; the array's length
	 * later fixes how many volumes each product reads.
	 */
	private int[] readVolumes(Scanner scanner) {
		int nbDim = readNextInteger(scanner);
		int[] volumes = new int[nbDim];
		for (int i = 0; i < nbDim; i++) {
			volumes[i] = readNextInteger(scanner);
		}
		return volumes;
	}
	
	

	/**
	 * Each product is id, location, then nbDim volumes, stored at its position in the file;
	 * parseOrders looks products up at id-1, so product id k refers to the k-th product read.
	 */
	private Produit[] parseProducts(Scanner scanner, int nbProducts, int nbDim) {
		Produit[] productsBatching = new Produit[nbProducts];
		for (int i = 0; i < nbProducts; i++) {
			int id = readNextInteger(scanner);
			int location = readNextInteger(scanner);

			int[] volumes = new int[nbDim];
			for (int v = 0; v < nbDim; v++) {
				volumes[v] = readNextInteger(scanner);
			}
			productsBatching[i] = new Produit(id, volumes, location);
		}
		return productsBatching;
	}

	private Commande[] parseOrders(Scanner scanner, int nbOrders, Produit[] productsBatching) {
		// Counts product lines across all orders, giving each line a distinct index: if order 1
		// has two products and order 2 has one, they get 0, 1 and 2.
		int idOrderEntry = 0;
		Commande[] orders = new Commande[nbOrders];
		for(int i=0;i<nbOrders;i++){
			int ido = readNextInteger(scanner);
			int nbSplit = readNextInteger(scanner);
			int nbProductsOrder = readNextInteger(scanner);
			Commande o = new Commande(ido, nbSplit);
			for(int j = 0;j<nbProductsOrder;j++){
				int id = readNextInteger(scanner);
				int quantity = readNextInteger(scanner);
				// A product id outside 1..nbProducts throws ArrayIndexOutOfBoundsException, which
				// readInstance does not catch.
				o.addProduct(productsBatching[id-1],quantity,idOrderEntry);
				idOrderEntry++;
			}
			orders[i] = o;
		}

		return orders;
	}

	private int[][] parseArcs(Scanner scanner, int nbLocations) {
		// Pairs that get no arc line keep Integer.MAX_VALUE, which marks them as having no arc.
		int[][] arcs = new int[nbLocations][nbLocations];
		// initiatisation => arcs residuels
		for(int i=0;i<arcs.length;i++) {
			for(int j=0;j<arcs[i].length;j++) {
				arcs[i][j] = Integer.MAX_VALUE;
			}
		}
		
		// The first nextLine returns what is left of the line holding the previous integer,
		// usually empty, so empty, single-space and // lines are skipped before the first triple.
		String line = scanner.nextLine();
		while(line.startsWith("//") || line.isEmpty() || line.equals(" ")) 
		{
			line = scanner.nextLine();
		}
			
			
		// The section ends at a line starting with // or consisting of one space. start and end
		// index the matrix directly from 0, and a later line for the same pair overwrites an
		// earlier one.
		while(!line.startsWith("//") && !line.equals(" ")) {
			String[] extStr = line.split(" ");
			int start = Integer.valueOf(extStr[0]);
			int end = Integer.valueOf(extStr[1]);			
			int distance =Integer.valueOf(extStr[2]);
			
			arcs[start][end] = distance ;
			line = scanner.nextLine();
		}
		return arcs;
	}

	
	
	
	
	
	private int[][] parseDistances(Scanner scanner, int nbLocations, int idDepot, int idArrival) {
		// Unlike the arc matrix, pairs that are not listed keep Java's default of 0.
		int[][] dist = new int[nbLocations][nbLocations];
		
		String line = scanner.nextLine();
		while(line.startsWith("//") || line.isEmpty() || line.equals(" ")) 
		{
			line = scanner.nextLine();
		}
			
		while(!line.startsWith("//") && !line.equals(" ")) {
			
			String[] extStr = line.split(" ");
			int start = Integer.valueOf(extStr[0]);
			int end = Integer.valueOf(extStr[1]);			
			int distance =Integer.valueOf(extStr[2]);
			dist[start][end] = distance ;
			line = scanner.nextLine();
		}
		return dist;
	}

	
	
	
	private Tournee[] parseTournees(Scanner scanner, int nbTournees, Instance inst) throws Exception {
		Tournee[] tournees = new Tournee[nbTournees];
		
		for(int i=0;i<nbTournees;i++){
			int id = readNextInteger(scanner);
			int nbColis = readNextInteger(scanner);
			Tournee t = new Tournee(id, nbColis);
			
			for(int j=0;j<nbColis;j++) {
				int idColis = readNextInteger(scanner);
				int idCommande = readNextInteger(scanner);
				
				// Order ids are 1-based: with 5 orders, 1 to 5 pass and 6 fails because 6-1 >= 5.
				if(idCommande <1 || idCommande -1 >= inst.getNbCommandes()) {
					System.out.println("ERREUR : Dans la tournee "+id+" et colis "+idColis+" : id de la commande ("+idCommande+") est incorrect");
					System.out.println("--> Assurez-vous que l'id de la commande soit entre 1 et "+inst.getNbCommandes());
					throw new Exception();
				}
				
				int nbProduits = readNextInteger(scanner);
				Colis c = new Colis(idColis, idCommande, nbProduits);
				for(int k=0;k<nbProduits;k++) {
					int idProduit = readNextInteger(scanner);
					
					if(idProduit <1 || idProduit -1 >= inst.getNbProduits()) {
						System.out.println("ERREUR : Dans la tournee "+id+" et colis "+idColis+" : id du produit ("+idProduit+") est incorrect");
						System.out.println("--> Assurez-vous que l'id du produit soit entre 1 et "+inst.getNbProduits());
						throw new Exception();
					}
					
					int qte = readNextInteger(scanner);
					// Zero quantities are accepted; only negative ones are rejected.
					if(qte<0) {
						System.out.println("ERREUR : Dans la tournee "+id+" et colis "+idColis+" : pour le produit "+idProduit+", la quantite est negative");
						System.out.println("--> Assurez-vous que les qauntites soient positives");
						throw new Exception();
					}
					
					LigneCommandePartielle lcp = new LigneCommandePartielle(idProduit, qte);
					c.addProduit(lcp);
				}
				t.addColis(c);
			}
			tournees[i] = t;
			
		}
		
		return tournees;
	}

	
	
	
	/**
	 * Reads the instance file
	 * 
	 * @return Instance
	 */
	public Instance readInstance() {
		Instance instance = null;
		Scanner scanner = null;
		try {
			scanner = new Scanner(this.instanceFile);
		} catch (FileNotFoundException ex) {
			System.out.println("ERREUR : Impossible d'ouvrir le fichier d'instance : "+this.instanceFile.getName());
			System.out.println("--> Assurez-vous que ce fichier est present dans le repertoire");
			return null;
		}
		
		try {
			/* Read variables instance file */
			int nbLocations = readNextInteger(scanner);
			int nbProducts = readNextInteger(scanner);
			int nbBoxesTrolley = readNextInteger(scanner);
			int[] volumes = readVolumes(scanner);
			boolean mixedOrders = (readNextInteger(scanner) == 1);
			Produit[] productsBatching = parseProducts(scanner,nbProducts, volumes.length);
			int nbOrders = readNextInteger(scanner);
			Commande[] orders = parseOrders(scanner, nbOrders, productsBatching);
			int nbIntersections = readNextInteger(scanner);
			// on ajoute l'emplacement de depôt (source) et d'arrivée (sink)
			int  totalNbLocations = nbLocations+2;
			int idDepot = readNextInteger(scanner);
			int idArrival = readNextInteger(scanner);
			// Both matrices are sized nbLocations+2, so with 10 locations indexes 0 to 11 are
			// valid.
			int[][] arcs = parseArcs(scanner, totalNbLocations);
			int[][] dist = parseDistances(scanner, totalNbLocations, idDepot, idArrival);
        
			/* Build instance */
			GrapheEntrepot graphe = new GrapheEntrepot(arcs, dist, nbIntersections, idDepot, idArrival);
			instance = new Instance(graphe, orders, productsBatching, nbBoxesTrolley, volumes);
		
			return instance;
		}finally {
			// There is no catch here, so parse errors reach the caller, but the Scanner is still
			// closed.
			scanner.close();
		}
	}
	
	
	
	/**
	 * Reads the solution file
	 * 
	 * @param inst instance
	 * @return Solution
	 */
	public Solution readSolution(Instance inst) throws Exception {
		Solution solution = null;
		Scanner scanner = null;
		try {
			scanner = new Scanner(this.solutionFile);
		} catch (FileNotFoundException ex) {
			System.out.println("ERREUR : Impossible d'ouvrir le fichier de solution : "+this.solutionFile.getName());
			System.out.println("--> Assurez-vous que ce fichier est present dans le repertoire");
			return null;
		}
		
		try {
			int nbTournees = readNextInteger(scanner);
			Tournee[] tournees = parseTournees(scanner,nbTournees, inst);

			solution = new Solution(tournees);
			return solution;
		}catch(Exception ex) {
			System.out.println("ERREUR inconnue lors de la lecture du fichier de solution "+this.solutionFile.getName());
			System.out.println("--> details :");
			ex.printStackTrace();
			return null;
		}finally {
			scanner.close();
		}
	}
	

}
