// Part of the stand-in for the app's order server, which cannot be reached here: checks orders
// against the branch's menu, keeps them in memory and gives them back as order-history rows.
package orderserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Stored orders, oldest first. Totals are computed as the app's SumManager, DiscountManager and
 * DeliveryManager compute them.
 */
final class OrderBook {

    /** Order-history keys copied from the order's fields. */
    private static final String[] FIELD_KEYS = {"name", "phone", "street", "home", "block", "entrance", "code",
            "floor", "apartment", "change", "persons", "comment"};

    /** One stored order: its branch, its payment and its order-history row. */
    static final class Stored {
        final int id;
        final int branchId;
        final JsonObject payment;
        final JsonObject row = new JsonObject();

        Stored(int id, int branchId, JsonObject payment) {
            this.id = id;
            this.branchId = branchId;
            this.payment = payment;
        }
    }

    private final OrderServer server;
    private final List<Stored> orders = new ArrayList<>();

    OrderBook(OrderServer server) {
        this.server = server;
    }

    Stored get(int id) {
        return orders.get(id - 1);
    }

    /**
     * Checks the order body (info, cart, fields) against the branch's menu and stores it. An online
     * order must name a web payment, any other order one that is not web.
     */
    Stored add(JsonObject order, boolean online) {
        JsonObject info = order.getAsJsonObject("info");
        JsonObject fields = order.getAsJsonObject("fields");
        int branchId = info.get("branch_id").getAsInt();
        JsonObject branch = server.branch(branchId);
        JsonObject district = server.district(branchId, info.get("district_id").getAsInt());
        JsonObject settings = branch.getAsJsonObject("regional_settings");

        String method = info.get("delivery_method").getAsString();
        boolean pickup = "pickup".equals(method);
        if (!pickup && !"courier".equals(method)) throw fail("Unknown delivery method " + method + ".");

        String paymentId = info.get(info.has("payment_id") ? "payment_id" : "payment_method").getAsString();
        JsonObject payment = OrderServer.byId(settings.getAsJsonArray("payments"), paymentId);
        if (payment == null) throw fail("Unknown payment method " + paymentId + ".");
        if (payment.get("web").getAsBoolean() != online) {
            throw fail(online ? "This payment method is not paid online." : "This payment method is paid online only.");
        }

        for (JsonElement element : settings.getAsJsonArray("fields")) {
            JsonObject field = element.getAsJsonObject();
            String name = field.get("name").getAsString();
            boolean required = field.get("required").getAsBoolean()
                    && !(pickup && "address".equals(field.get("group").getAsString()));
            if (required && (!fields.has(name) || fields.get(name).getAsString().trim().isEmpty())) {
                throw fail("Please fill in the field \"" + name + "\".");
            }
        }

        JsonArray cart = order.getAsJsonArray("cart");
        if (cart.size() == 0) throw fail("The cart is empty.");
        JsonArray items = new JsonArray();
        double foodSum = 0;
        double inPriceSum = 0;
        for (JsonElement line : cart) {
            JsonObject item = cartItem(branch, line.getAsJsonObject());
            double price = item.get("count").getAsInt() * item.get("cost").getAsInt();
            if (item.has("ingredients")) {
                for (JsonElement ingredient : item.getAsJsonArray("ingredients")) {
                    JsonObject chosen = ingredient.getAsJsonObject();
                    price += chosen.get("count").getAsInt() * chosen.get("cost").getAsInt();
                }
            }
            foodSum += price;
            if (item.remove("in_price").getAsBoolean()) inPriceSum += price;
            items.add(item);
        }

        Stored stored = new Stored(orders.size() + 1, branchId, payment);
        JsonObject row = stored.row;
        row.addProperty("id", String.valueOf(stored.id));
        row.addProperty("status_order", "not");
        row.addProperty("date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        double total = discounted(settings, foodSum, pickup) + delivery(branch.getAsJsonObject("delivery_info"), inPriceSum, pickup);
        row.add("total", total == Math.rint(total) ? new JsonPrimitive((long) total) : new JsonPrimitive(total));
        for (String key : FIELD_KEYS) {
            if (fields.has(key)) row.add(key, fields.get(key));
        }
        row.add("district_name", district.get("name"));
        if (pickup) row.add("pickup_address", settings.get("pickup_address"));
        if (info.has("date_preorder")) row.add("date_preorder", info.get("date_preorder"));
        row.addProperty("prepayment", online);
        row.add("payment_method", payment.get("name"));
        row.addProperty("delivery_method", method);

        JsonObject summary = new JsonObject();
        int discount = settings.get("discount").getAsInt();
        float pickupDiscount = settings.get("pickup_discount").getAsFloat();
        // The regional discount is left out only where DiscountManager does not apply it.
        if (discount != 0 && (!pickup || pickupDiscount == 0 || settings.get("discounts_summation").getAsBoolean())) {
            summary.addProperty("discount_items", String.valueOf(discount));
        }
        if (pickup && pickupDiscount != 0) {
            summary.addProperty("discount_pickup", settings.get("pickup_discount").getAsString());
            summary.add("discount_pickup_type", settings.get("pickup_discount_type"));
        }
        summary.add("items", items);
        row.add("cart", summary);
        orders.add(stored);
        return stored;
    }

    /** The branch's rows, newest first, at most limit, only ids below lastReceiveId when it is given. */
    JsonArray history(int branchId, int limit, Integer lastReceiveId) {
        JsonArray rows = new JsonArray();
        for (int i = orders.size() - 1; i >= 0 && rows.size() < limit; i--) {
            Stored stored = orders.get(i);
            if (stored.branchId == branchId && (lastReceiveId == null || stored.id < lastReceiveId)) {
                rows.add(stored.row);
            }
        }
        return rows;
    }

    /** The history item for one cart line, with a temporary "in_price" flag for the sums. */
    private static JsonObject cartItem(JsonObject branch, JsonObject line) {
        int parameterId = line.get("id").getAsInt();
        int count = line.get("count").getAsInt();
        for (JsonElement element : branch.getAsJsonArray("items")) {
            JsonObject food = element.getAsJsonObject();
            JsonArray parameters = food.getAsJsonArray("parameters");
            JsonObject parameter = OrderServer.byId(parameters, String.valueOf(parameterId));
            if (parameter == null) continue;

            String name = food.get("name").getAsString();
            if (count < 1) throw fail("Wrong count " + count + " of " + name + ".");
            JsonObject item = new JsonObject();
            item.addProperty("id", parameterId);
            item.add("article", parameter.get("article"));
            item.addProperty("name", parameters.size() > 1 ? name + " (" + parameter.get("description").getAsString() + ")" : name);
            item.addProperty("count", count);
            item.add("cost", parameter.get("cost"));
            if (line.has("ingredients")) {
                JsonArray chosen = new JsonArray();
                for (JsonElement ingredient : line.getAsJsonArray("ingredients")) {
                    chosen.add(ingredient(branch, food, ingredient.getAsJsonObject()));
                }
                item.add("ingredients", chosen);
            }
            JsonObject category = OrderServer.byId(branch.getAsJsonArray("categories"), food.get("category_id").getAsString());
            item.addProperty("in_price", category != null && category.get("in_price").getAsBoolean());
            return item;
        }
        throw fail("Item " + parameterId + " is not on the menu.");
    }

    /** A chosen ingredient with the menu's name and cost; it must be in one of the food's groups. */
    private static JsonObject ingredient(JsonObject branch, JsonObject food, JsonObject line) {
        String id = line.get("id").getAsString();
        int count = line.get("count").getAsInt();
        JsonArray groupIds = food.has("ingredients_groups_ids") ? food.getAsJsonArray("ingredients_groups_ids") : new JsonArray();
        for (JsonElement groupId : groupIds) {
            JsonObject group = OrderServer.byId(branch.getAsJsonArray("groups_ingredients"), groupId.getAsString());
            JsonObject ingredient = group == null ? null : OrderServer.byId(group.getAsJsonArray("ingredients"), id);
            if (ingredient == null) continue;
            if (count < 1) throw fail("Wrong count " + count + " of " + ingredient.get("name").getAsString() + ".");
            JsonObject copy = new JsonParser().parse(ingredient.toString()).getAsJsonObject();
            copy.addProperty("count", count);
            return copy;
        }
        throw fail(food.get("name").getAsString() + " has no ingredient " + id + ".");
    }

    /** DiscountManager.getNewSumWithDiscount: sums are rounded after every percentage step. */
    private static double discounted(JsonObject settings, double sum, boolean pickup) {
        int discount = settings.get("discount").getAsInt();
        float pickupDiscount = settings.get("pickup_discount").getAsFloat();
        boolean percent = "percent".equals(settings.get("pickup_discount_type").getAsString());
        if (!pickup || pickupDiscount == 0) {
            return discount == 0 ? sum : Math.round(sum * (1 - (double) discount / 100));
        }
        if (settings.get("discounts_summation").getAsBoolean()) {
            return percent ? Math.round(sum * (1 - ((double) pickupDiscount + discount) / 100))
                    : Math.round(sum * (1 - (double) discount / 100)) - (double) pickupDiscount;
        }
        return percent ? Math.round(sum * (1 - (double) pickupDiscount / 100)) : sum - pickupDiscount;
    }

    /** SumManager.getDeliveryPrice: free for pickup, when not paid, or from paid_free on (if positive). */
    private static int delivery(JsonObject deliveryInfo, double inPriceSum, boolean pickup) {
        if (pickup || !deliveryInfo.get("paid_set").getAsBoolean()) return 0;
        int free = deliveryInfo.get("paid_free").getAsInt();
        return free > 0 && inPriceSum >= free ? 0 : deliveryInfo.get("paid_cost").getAsInt();
    }

    private static OrderServer.Fail fail(String message) {
        return new OrderServer.Fail(4, message);
    }
}
