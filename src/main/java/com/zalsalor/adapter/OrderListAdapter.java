/*
 * Builds the rows of an order list. Each row shows one order's shop name, total price, item count
 * and a nested, non-scrolling list of its products, with a status label, a paid or unpaid tag and
 * action buttons. The adapter's type decides how a row is set up: 0 chooses per order from its
 * numeric status, while 1 to 5 set every row the same way for one tab. Buttons either open the
 * detail, cashier or evaluation screens or send a cookie-carrying request through the shared
 * request manager. When a cancel or receipt confirmation succeeds, that order is removed from the
 * list and the list is redrawn.
 */
package com.zalsalor.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlelia.common.http.RequestManager;
import com.garlelia.common.http.request.IBusinessRequest;
import com.garlelia.common.http.request.IRequestResult;
import com.zalsalor.activity.CashierActivity;
import com.zalsalor.activity.EvaluationActivity;
import com.zalsalor.activity.OrderListDetailActivity;
import com.zalsalor.activity.R;
import com.zalsalor.base.dialog.CommToast;
import com.zalsalor.base.entity.OrderListContent;
import com.zalsalor.base.entity.OrderListInfo;
import com.zalsalor.base.view.NoScrollListView;
import com.zalsalor.common.HttpServerUrl;
import com.zalsalor.request.BaseRequestResultListener;

import java.util.List;

/**
 * 类描述 : 订单列表
 */
public class OrderListAdapter extends ListBaseAdapter<OrderListInfo> {

    /**
     * Set once by the constructor. 0 sets up each row from its order's own status; 1 to 5 force
     * one tab's label, tag and buttons on every row; any other value leaves those views as the
     * layout or a recycled row left them.
     */
    private int type;
    /**
     * Written only inside the product click handler, just before it is read there, so it carries
     * no meaning between clicks.
     */
    private int orderTab;
    /**
     * Status of the row most recently bound; each initView call overwrites it before the type 0
     * branches read it, so it holds no per-row state.
     */
    private int orderStatus;

    /**
     * The list and context go to the base adapter, which exposes them as list and mContext to
     * initView below; type stays fixed for every later bind.
     */
    public OrderListAdapter(Context mContext, List<OrderListInfo> list, int type) {
        super(mContext, list);
        this.type = type;
    }

    /**
     * Reuses a recycled row through the ViewHolder in its tag, or inflates one and caches its
     * views, then rebinds every part for the order at position. The click handlers capture
     * position, so they read list.get(position) at click time rather than at bind time.
     */
    @Override
    public View initView(final int position, View convertView) {
        ViewHolder holder;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(mContext, R.layout.layout_order_list_item, null);
            holder = new ViewHolder();
            holder.lvOrderProduct = (NoScrollListView) convertView.findViewById(R.id.lvOrderProduct);
            holder.tvTransactionStatus = (TextView) convertView.findViewById(R.id.tvTransactionStatus);
            holder.shopName = (TextView) convertView.findViewById(R.id.shop_name);
            holder.bt1 = (Button) convertView.findViewById(R.id.bt1);
            holder.bt2 = (Button) convertView.findViewById(R.id.bt2);
            holder.bt3 = (Button) convertView.findViewById(R.id.bt3);
            holder.tvMyOrderGesamtPreis = (TextView) convertView.findViewById(R.id.tvMyOrderGesamtPreis);
            holder.tvMyOrderGoodsNum = (TextView) convertView.findViewById(R.id.tvMyOrderGoodsNum);
            holder.iv_paytag = (ImageView) convertView.findViewById(R.id.iv_paytag);
            convertView.setTag(holder);
        }

        // The order's products feed the nested list, and the evaluation buttons read the first of
        // them; an order with an empty content list throws IndexOutOfBoundsException when
        // evaluated.
        final List<OrderListContent> mlist = list.get(position).getContent();
        // The order this row shows; an answer that comes after the list changed removes this
        // order, not whatever then stands at the bound position.
        final OrderListInfo order = list.get(position);
        // A new product adapter is made on each bind, including for a recycled row, so the nested
        // list never keeps a previous order's products.
        OrderListProductAdapter olpAdapter = new OrderListProductAdapter(mContext, mlist);
        // The status arrives as a string; if it is not an integer, NumberFormatException is thrown
        // and the row cannot be bound.
        orderStatus = Integer.parseInt(list.get(position).getStatus());

        holder.lvOrderProduct.setAdapter(olpAdapter);
        // Tapping any product opens the whole order's detail screen; clickedPosition is never
        // used.
        holder.lvOrderProduct.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int clickedPosition, long id) {
                Intent intent = new Intent(mContext, OrderListDetailActivity.class);
                intent.putExtra("orderNo", list.get(position).getOrderNo());
                intent.putExtra("ShopName", list.get(position).getShopName());
                // The total price string is parsed to a double, so "25.50" is sent as 25.5; a
                // non-numeric total throws when the product is tapped.
                intent.putExtra("orderMoney", Double.parseDouble(list.get(position).getTotalPrice()));
                // Maps the raw status to the tab number used by this adapter's own type values: -3
                // to 1, 1 to 2, 11 to 3, 12 to 4, 20 to 5. Any other status, such as 10 or 21,
                // gives 0, so no earlier click's tab is sent.
                int status = Integer.parseInt(list.get(position).getStatus());
                switch (status) {
                    case -3://待接单
                        orderTab = 1;
                        break;
                    case 1://待付款
                        orderTab = 2;
                        break;
                    case 11://待发货
                        orderTab = 3;
                        break;
                    case 12://待收货
                        orderTab = 4;
                        break;
                    case 20://交易成功
                        orderTab = 5;
                        break;
                    default:
                        orderTab = 0;
                        break;
                }
                // A fixed tab passes its own type to the detail screen. The all-orders tab passes
                // the tab derived above, so an order with status 12 sends 4.
                if (type != 0) {
                    intent.putExtra("Type", type);
                } else {
                    intent.putExtra("Type", orderTab);
                }
                mContext.startActivity(intent);
            }

        });
        // The price string is shown as it arrives after the yuan sign, and the piece count comes
        // from getTotal rather than the size of the product list.
        holder.tvMyOrderGesamtPreis.setText("￥" + list.get(position).getTotalPrice());
        holder.tvMyOrderGoodsNum.setText("共" + list.get(position).getTotal() + "件宝贝");
        //取消订单
        holder.bt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every request sends the session cookies as headers; the order number goes in the
                // orderId parameter with a fixed comment text. This listener is attached on every
                // bind, but the button can only be pressed where a branch below makes bt2 visible.
                IBusinessRequest request = RequestManager.getRequest(mContext);
                request.addHeads(RequestManager.getCookiesMap(mContext));

                request.startRequest(HttpServerUrl.CancelOrder + "?orderId=" + list.get(position).getOrderNo() + "&comment=" + "宝宝任性！",
                        new BaseRequestResultListener(mContext) {

                            @Override
                            public boolean onRequestSuccess(IRequestResult requestResult) {
                                // The captured order object is removed rather than an index, then
                                // the list is redrawn.
                                CommToast.showMessage("订单已取消");
                                list.remove(order);
                                notifyDataSetChanged();
                                return true;
                            }

                            @Override
                            public boolean onRequestError(int errorCode, String des) {
                                // Adds nothing of its own; the base listener decides what happens
                                // on failure.
                                return super.onRequestError(errorCode, des);
                            }
                        });

            }
        });

        // All-orders tab. Statuses 21, 10, -3 and 11 hide every button and show the paid tag; 1
        // shows cancel and pay with the unpaid tag; 12 shows confirm receipt; 20 shows evaluate. A
        // status outside these leaves the recycled row's label, tag and buttons as they were.
        if (type == 0) {
            if (orderStatus == 21) {
                holder.tvTransactionStatus.setText("已完成");
                holder.bt1.setVisibility(View.GONE);
                holder.bt2.setVisibility(View.GONE);
                holder.bt3.setVisibility(View.GONE);
                holder.iv_paytag.setVisibility(View.VISIBLE);
                holder.iv_paytag.setImageDrawable(mContext.getResources().getDrawable(R.drawable.yi_fukuan));
                holder.shopName.setText(list.get(position).getShopName());
            }
            if (orderStatus == 10) {
                holder.tvTransactionStatus.setText("已付款");
                holder.bt1.setVisibility(View.GONE);
                holder.bt2.setVisibility(View.GONE);
                holder.bt3.setVisibility(View.GONE);
                holder.iv_paytag.setVisibility(View.VISIBLE);
                holder.iv_paytag.setImageDrawable(mContext.getResources().getDrawable(R.drawable.yi_fukuan));
                holder.shopName.setText(list.get(position).getShopName());
            }
            if (orderStatus == -3) {
                holder.tvTransactionStatus.setText("待接单");
                holder.bt1.setVisibility(View.GONE);
                holder.bt2.setVisibility(View.GONE);
                holder.bt3.setVisibility(View.GONE);
                holder.iv_paytag.setVisibility(View.VISIBLE);
                holder.iv_paytag.setImageDrawable(mContext.getResources().getDrawable(R.drawable.yi_fukuan));
                holder.shopName.setText(list.get(position).getShopName());
            }
            // Awaiting payment is the only state on this tab where bt2 is visible, so the cancel
            // listener set above becomes reachable only here.
            if (orderStatus == 1) {
                holder.tvTransactionStatus.setText("待付款");
                holder.bt1.setVisibility(View.GONE);
                holder.bt3.setVisibility(View.VISIBLE);
                holder.bt2.setVisibility(View.VISIBLE);
                holder.bt2.setText("取消订单");
                holder.bt3.setText("付款");
                holder.iv_paytag.setVisibility(View.VISIBLE);
                holder.iv_paytag.setImageDrawable(mContext.getResources().getDrawable(R.drawable.wei_fukuan));
                holder.bt3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Delivery "0" only raises a pick-up-only notice; the cashier screen opens
                        // either way.
                        if ("0".equals(list.get(position).getDelivery())) {
                            CommToast.showMessage("该订单只支持自提");
                        }
                        // The cashier receives status 1, the order number and the total parsed to
                        // a double; a non-numeric total throws here.
                        mContext.startActivity(new Intent(mContext, CashierActivity.class)
                                .putExtra("status", 1)
                                .putExtra("orderNumber", list.get(position).getOrderNo())
                                .putExtra("orderMoney", Double.parseDouble(list.get(position).getTotalPrice())));
                    }
                });
                holder.shopName.setText(list.get(position).getShopName());
            }
            if (orderStatus == 11) {
                holder.tvTransactionStatus.setText("待发货");
                holder.bt1.setVisibility(View.GONE);
                holder.bt2.setVisibility(View.GONE);
                holder.bt3.setVisibility(View.GONE);
                holder.iv_paytag.setVisibility(View.VISIBLE);
                holder.iv_paytag.setImageDrawable(mContext.getResources().getDrawable(R.drawable.yi_fukuan));
                holder.shopName.setText(list.get(position).getShopName());
            }
            if (orderStatus == 12) {
                holder.tvTransactionStatus.setText("待收货");
                holder.bt1.setVisibility(View.GONE);
                holder.bt2.setVisibility(View.GONE);
                holder.bt3.setVisibility(View.VISIBLE);
                holder.bt3.setText("确认收货");
                holder.iv_paytag.setVisibility(View.VISIBLE);
                holder.iv_paytag.setImageDrawable(mContext.getResources().getDrawable(R.drawable.yi_fukuan));
                // bt2 is hidden in this state, so this replaces the cancel listener only on a
                // button that cannot be pressed; the next bind of the row attaches the cancel
                // listener again.
                holder.bt2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommToast.showMessage("暂没有物流信息");
                    }
                });
                holder.bt3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Confirms receipt with the order number as the only parameter. On success
                        // the captured order is removed and the list redrawn before the toast;
                        // failures fall to the base listener because onRequestError is not
                        // overridden.
                        IBusinessRequest request = RequestManager.getRequest(mContext);
                        request.addHeads(RequestManager.getCookiesMap(mContext));
                        request.startRequest(HttpServerUrl.Comfirmorder + "?orderNo=" + list.get(position).getOrderNo(), new BaseRequestResultListener(mContext) {
                            @Override
                            public boolean onRequestSuccess(IRequestResult requestResult) {
                                list.remove(order);
                                notifyDataSetChanged();
                                CommToast.showMessage("确认收货成功！");
                                return true;
                            }

                        });
                    }
                });
                holder.shopName.setText(list.get(position).getShopName());
            }
            if (orderStatus == 20) {
                holder.tvTransactionStatus.setText("交易成功");
                holder.bt1.setVisibility(View.GONE);
                holder.bt2.setVisibility(View.GONE);
                holder.bt3.setVisibility(View.VISIBLE);
                holder.iv_paytag.setVisibility(View.VISIBLE);
                holder.iv_paytag.setImageDrawable(mContext.getResources().getDrawable(R.drawable.yi_fukuan));
                holder.bt3.setText("评价");
                // Only the first product's name and price go to the evaluation screen, so an order
                // of several products is evaluated through its first one.
                holder.bt3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, EvaluationActivity.class);
                        intent.putExtra("orderId", list.get(position).getOrderNo());
                        intent.putExtra("goodsName", mlist.get(0).getGoodsName());
                        intent.putExtra("price", mlist.get(0).getPrice());
                        mContext.startActivity(intent);
                    }
                });
                holder.shopName.setText(list.get(position).getShopName());
            }
        }
        //待接单
        if (type == 1) {
            holder.tvTransactionStatus.setText("待接单");
            holder.bt1.setVisibility(View.GONE);
            holder.bt2.setVisibility(View.GONE);
            holder.bt3.setVisibility(View.GONE);
            holder.iv_paytag.setVisibility(View.VISIBLE);
            holder.iv_paytag.setImageDrawable(mContext.getResources().getDrawable(R.drawable.yi_fukuan));
            holder.shopName.setText(list.get(position).getShopName());
        }
        //待付款
        if (type == 2) {
            holder.tvTransactionStatus.setText("待付款");
            holder.bt1.setVisibility(View.GONE);
            holder.bt2.setVisibility(View.VISIBLE);
            holder.bt2.setText("取消订单");
            holder.bt3.setText("付款");
            holder.iv_paytag.setVisibility(View.VISIBLE);
            holder.iv_paytag.setImageDrawable(mContext.getResources().getDrawable(R.drawable.wei_fukuan));
            holder.bt3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.startActivity(new Intent(mContext, CashierActivity.class)
                            .putExtra("status", 1)
                            .putExtra("orderNumber", list.get(position).getOrderNo())
                            .putExtra("orderMoney", Double.parseDouble(list.get(position).getTotalPrice())));
                }
            });
            holder.shopName.setText(list.get(position).getShopName());
        }
        //待发货
        if (type == 3) {
            holder.tvTransactionStatus.setText("待发货");
            holder.bt1.setVisibility(View.GONE);
            holder.bt2.setVisibility(View.GONE);
            holder.bt3.setVisibility(View.GONE);
            holder.iv_paytag.setVisibility(View.VISIBLE);
            holder.iv_paytag.setImageDrawable(mContext.getResources().getDrawable(R.drawable.yi_fukuan));
            holder.bt3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommToast.showMessage("提醒发货");
                }
            });
            holder.shopName.setText(list.get(position).getShopName());
        }
        //待收货
        if (type == 4) {
            holder.tvTransactionStatus.setText("待收货");
            holder.bt1.setVisibility(View.GONE);
            holder.bt2.setVisibility(View.GONE);
            holder.iv_paytag.setVisibility(View.VISIBLE);
            holder.iv_paytag.setImageDrawable(mContext.getResources().getDrawable(R.drawable.yi_fukuan));
            holder.bt3.setText("确认收货");
            holder.bt3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IBusinessRequest request = RequestManager.getRequest(mContext);
                    request.addHeads(RequestManager.getCookiesMap(mContext));
                    request.startRequest(HttpServerUrl.Comfirmorder + "?orderNo=" + list.get(position).getOrderNo(), new BaseRequestResultListener(mContext) {
                        @Override
                        public boolean onRequestSuccess(IRequestResult requestResult) {
                            list.remove(order);
                            notifyDataSetChanged();
                            CommToast.showMessage("确认成功！");
                            return true;
                        }

                    });
                }
            });
            holder.shopName.setText(list.get(position).getShopName());
        }
        //交易成功
        if (type == 5) {
            holder.tvTransactionStatus.setText("交易成功");
            holder.bt1.setVisibility(View.GONE);
            holder.bt2.setVisibility(View.GONE);
            holder.bt3.setText("评价");
            holder.iv_paytag.setVisibility(View.VISIBLE);
            holder.iv_paytag.setImageDrawable(mContext.getResources().getDrawable(R.drawable.yi_fukuan));
            holder.bt3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, EvaluationActivity.class);
                    intent.putExtra("orderId", list.get(position).getOrderNo());
                    intent.putExtra("goodsName", mlist.get(0).getGoodsName());
                    intent.putExtra("price", mlist.get(0).getPrice());
                    mContext.startActivity(intent);
                    // After the evaluation screen is opened, the order is removed by the index
                    // captured at bind time, so the row leaves this tab at once.
                    list.remove(position);
                    notifyDataSetChanged();
                }
            });
            holder.shopName.setText(list.get(position).getShopName());
        }
        return convertView;
    }

    /**
     * Stored on the row view through setTag so that a recycled row skips findViewById; it holds
     * views only, never order data.
     */
    class ViewHolder {
        NoScrollListView lvOrderProduct;
        TextView tvTransactionStatus;
        TextView shopName;
        Button bt1;
        Button bt2;
        Button bt3;
        TextView tvMyOrderGesamtPreis;
        TextView tvMyOrderGoodsNum;
        ImageView iv_paytag;
    }


}
